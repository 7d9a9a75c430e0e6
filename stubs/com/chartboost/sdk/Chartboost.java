// Stand-in for the Chartboost SDK: consent is kept per privacy standard in the app's
// SharedPreferences "chartboost"; no Chartboost ad is ever on screen to take the back key.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.Privacy.model.GDPR;

public class Chartboost {
    public static void addDataUseConsent(Context context, GDPR consent) {
        context.getSharedPreferences("chartboost", Context.MODE_PRIVATE).edit()
                .putString(consent.getPrivacyStandard(), consent.getConsent()).commit();
    }

    public static boolean onBackPressed() {
        return false;
    }
}
