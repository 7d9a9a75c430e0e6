// Stand-in for the resource class of Google Play services' basement AAR, whose classes.jar holds
// no R. Firebase reads this string at run time to find the package of the app's resources; an
// Android "unknown" string stands for it, so Firebase finds no app id there, as in an app
// without one.
package com.google.android.gms.common;

public final class R {
    public static final class string {
        public static final int common_google_play_services_unknown_issue = android.R.string.unknownName;
    }
}
