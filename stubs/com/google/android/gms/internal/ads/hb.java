// Stand-in for a Google Mobile Ads SDK internal hasher: turns a text into hash bytes.
package com.google.android.gms.internal.ads;

public abstract class hb {
    public abstract byte[] b(String text);
}
