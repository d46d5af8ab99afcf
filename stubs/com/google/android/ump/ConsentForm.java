// Stand-in for Google's User Messaging Platform ConsentForm. This stand-in never has a form to
// show (consent is "not required"), so none is ever made.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
