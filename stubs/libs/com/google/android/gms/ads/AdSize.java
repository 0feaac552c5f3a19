// Stand-in for the AdMob SDK (an ad service, not rebuilt here): the banner size, a mere token.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Holds no size, unlike the SDK's BANNER, which is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
