// Stand-in for Google Mobile Ads' LoadAdError: what every ad load of this stand-in answers
// (code 3, "no fill"), since no ad service is built here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
