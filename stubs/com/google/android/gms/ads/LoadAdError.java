// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves. The stand-in never fails a load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
