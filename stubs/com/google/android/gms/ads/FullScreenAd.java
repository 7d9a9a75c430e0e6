// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves.
// The stand-in's own base of its interstitial and rewarded ads (not a class of the SDK): every
// request is served a test ad, and show plays it through as if the player watched and closed it.
// An ad plays once: showing it again fails, as the SDK's does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void play(Runnable reward) {
        if (shown) {
            later(() -> {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(new AdError());
                }
            });
            return;
        }
        shown = true;
        later(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
