// Stand-in for an ironSource mediation SDK event helper that d_2 creates. Here it only keeps its
// owner and does nothing else.
package com.ironsource.mediationsdk.adunit.b;

public final class i_2 {
    public final d_2 owner;

    public i_2(d_2 owner) {
        this.owner = owner;
    }
}
