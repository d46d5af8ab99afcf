// Stand-in for Google Mobile Ads' MediaContent (what a native ad's MediaView shows).
package com.google.android.gms.ads;

public interface MediaContent {
}
