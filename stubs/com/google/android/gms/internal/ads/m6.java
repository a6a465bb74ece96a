// Stand-in for a Google Mobile Ads SDK internal type. PacketBuffer only stores a reference to it,
// so it is empty here.
package com.google.android.gms.internal.ads;

public final class m6 {
}
