// Stand-in for a Google Mobile Ads SDK internal Base64 writer. Here c encodes into a byte buffer
// with the given android.util.Base64 flags, and toString closes it and returns the text.
package com.google.android.gms.internal.ads;

import android.util.Base64OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class e30 {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public final Base64OutputStream c;

    public e30(int flags) {
        this.c = new Base64OutputStream(buffer, flags);
    }

    @Override
    public String toString() {
        try {
            // Closing writes out the last partial group of bytes.
            c.close();
        } catch (IOException e) {
            ev.zzh("Error while closing the Base64 stream", e);
        }
        return new String(buffer.toByteArray(), StandardCharsets.US_ASCII);
    }
}
