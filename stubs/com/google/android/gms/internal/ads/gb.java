// Stand-in for a Google Mobile Ads SDK internal entry used by PacketBuffer.fingerprint: e is the
// index of the entry's text in the texts list.
package com.google.android.gms.internal.ads;

public final class gb {
    public int e;
}
