// Stand-in for the ironSource mediation SDK reporter used for rewarded video and offerwall events:
// one shared instance that keeps the events it is given.
package com.ironsource.mediationsdk.events;

public final class i_2 extends b_2 {
    private static final i_2 INSTANCE = new i_2();

    private i_2() {
    }

    public static i_2 d() {
        return INSTANCE;
    }
}
