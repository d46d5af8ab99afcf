// Stand-in for Facebook Audience Network's AdSettings (test-device list that MyApplication clears).
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    /**
     * Empty here, unlike Audience Network, where this clears the test-device list.
     */
    public static void clearTestDevices() {
    }
}
