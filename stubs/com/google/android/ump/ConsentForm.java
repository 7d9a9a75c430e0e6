// Stand-in for Google's User Messaging Platform (consent), which no registry here serves.
// show puts up a plain dialog with two choices; either one makes the status OBTAINED, then the
// dismissed listener is called.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    private final ConsentInformation information;

    ConsentForm(ConsentInformation information) {
        this.information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        DialogInterface.OnClickListener choose = (dialog, which) -> {
            information.prefs.edit().putInt("status", ConsentInformation.ConsentStatus.OBTAINED).commit();
            listener.onConsentFormDismissed(null);
        };
        new AlertDialog.Builder(activity)
                .setTitle("Your data and ads")
                .setMessage("May we use your data to show you ads that fit your interests?")
                .setCancelable(false)
                .setPositiveButton("Consent", choose)
                .setNegativeButton("Do not consent", choose)
                .show();
    }
}
