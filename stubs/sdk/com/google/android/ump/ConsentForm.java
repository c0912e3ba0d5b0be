// Stand-in for Google's UMP consent SDK: the dismissed-form callback.
package com.google.android.ump;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
