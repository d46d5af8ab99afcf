// Stand-in for Facebook Audience Network's SDK start (AudienceNetworkAds.initialize), which the
// app's AudNetFBI hands on to. No ad service: it only starts nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
