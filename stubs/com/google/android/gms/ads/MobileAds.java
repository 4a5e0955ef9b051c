// Stand-in for Google Mobile Ads (not served by the registries here): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The service would set itself up with this app id; the stand-in has nothing to set up. */
    public static void initialize(Context context, String appId) {
    }
}
