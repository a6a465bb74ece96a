// Stand-in for a Google Mobile Ads SDK internal type. PacketBuffer only makes arrays of it, so it
// is empty here.
package com.google.android.gms.internal.ads;

public final class e3 {
}
