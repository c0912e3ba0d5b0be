// Stand-in for the AdMob SDK's LoadAdError (not served by any registry here): the error that every load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
