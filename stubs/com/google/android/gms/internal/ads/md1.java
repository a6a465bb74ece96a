// Stand-in for a Google Mobile Ads SDK internal comparator. Here it orders gb entries by their
// text index e, lowest first.
package com.google.android.gms.internal.ads;

import java.util.Comparator;

public final class md1 implements Comparator<gb> {

    // The argument is kept only so callers compile; every instance orders the same way.
    public md1(int kind) {
    }

    @Override
    public int compare(gb a, gb b) {
        return Integer.compare(a.e, b.e);
    }
}
