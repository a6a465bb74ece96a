// Stand-in for the ironSource mediation SDK event code pair: one code per event source, -1 where
// that source does not report the event.
package com.ironsource.mediationsdk.adunit.b;

public final class f_2 {
    public final int mediation;
    public final int provider;

    public f_2(int mediation, int provider) {
        this.mediation = mediation;
        this.provider = provider;
    }

    public int a(d_2.b_2 source) {
        return switch (source) {
            case MEDIATION -> mediation;
            case PROVIDER -> provider;
        };
    }
}
