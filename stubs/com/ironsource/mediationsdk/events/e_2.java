// Stand-in for the ironSource mediation SDK reporter used for interstitial, banner and native ad
// events: one shared instance that keeps the events it is given.
package com.ironsource.mediationsdk.events;

public final class e_2 extends b_2 {
    private static final e_2 INSTANCE = new e_2();

    private e_2() {
    }

    public static e_2 d() {
        return INSTANCE;
    }
}
