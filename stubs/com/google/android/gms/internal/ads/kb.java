// Stand-in for a Google Mobile Ads SDK internal hasher. Here b hashes the text's UTF-8 bytes with
// MD5 and keeps only the first bits bits: ceil(bits / 8) bytes, the low bits of a partial last
// byte cleared.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class kb extends hb {
    public final int bits;

    public kb(int bits) {
        this.bits = bits;
    }

    @Override
    public byte[] b(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // MD5 gives 128 bits, more than the 64 PacketBuffer allows.
        byte[] hash = Arrays.copyOf(digest, (bits + 7) / 8);
        int rest = bits % 8;
        if (rest != 0) {
            hash[hash.length - 1] &= (byte) (0xFF << (8 - rest));
        }
        return hash;
    }
}
