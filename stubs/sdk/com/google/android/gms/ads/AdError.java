// Stand-in for the AdMob SDK's AdError (not served by any registry here): an ad's error.
package com.google.android.gms.ads;

/**
 * Holds no code or message, unlike the AdMob class.
 */
public class AdError {
}
