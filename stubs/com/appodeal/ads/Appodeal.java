/*
 * Stand-in for the Appodeal ad SDK, which is not served: ad services are not rebuilt here. It
 * holds only the members that the app calls, loads no network and has no ad to show.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;

    public static void disableNetwork(Context context, String network) {
    }

    public static void initialize(Activity activity, String appKey, int adTypes) {
    }

    /**
     * Drops the callbacks so none ever fires, unlike the Appodeal SDK, which keeps and calls them.
     */
    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }

    /** There is no ad to show, so nothing is shown and no callback follows. */
    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setBannerViewId(int viewId) {
    }
}
