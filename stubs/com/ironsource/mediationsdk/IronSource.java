// Stand-in for the ironSource mediation SDK entry class. Only the ad unit kinds are used here,
// to pick an event code table in adunit.b.d_2.
package com.ironsource.mediationsdk;

public final class IronSource {

    public enum AD_UNIT {
        REWARDED_VIDEO,
        INTERSTITIAL,
        OFFERWALL,
        BANNER,
        NATIVE_AD
    }
}
