/*
 * Serves several roles chosen by the constructor: a length-prefixed writer that queues integers
 * and strings as byte chunks in a Vector, a reader that walks a byte array with cursor, and an
 * n-gram fingerprinter. The writer adds 4 to size for each integer and the byte count for each
 * string. The reader expects the same layout, a 4-byte length before each string's bytes. The
 * fields take a different meaning in each role, so a method works only on a buffer built by the
 * constructor that sets up its fields.
 */
package game.render;

import android.util.Base64OutputStream;

import com.google.android.gms.internal.ads.e3;
import com.google.android.gms.internal.ads.e30;
import com.google.android.gms.internal.ads.ev;
import com.google.android.gms.internal.ads.gb;
import com.google.android.gms.internal.ads.hb;
import com.google.android.gms.internal.ads.kb;
import com.google.android.gms.internal.ads.m6;
import com.google.android.gms.internal.ads.md1;

import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import util.MessagePool;
import text.Tokenizer;

public final class PacketBuffer {
    public int cursor = 0;
    public Object items;
    public int size;
    public Object bytes;
    public PacketBuffer(int capacity) {
        this.items = new e3[capacity];
        this.cursor = 0;
    }

    /**
     * Fingerprint setup: limit caps how many distinct n-grams are collected, a hashSize outside 0
     * to 64 becomes 64, and an ngramSize of zero or less becomes 1.
     */
    public PacketBuffer(int limit, int hashSize, int ngramSize) {
        this.size = limit;
        if (hashSize > 64 || hashSize < 0) {
            hashSize = 64;
        }
        if (ngramSize <= 0) {
            this.cursor = 1;
        } else {
            this.cursor = ngramSize;
        }
        this.items = new kb(hashSize);
    }
    /**
     * Sorts the entries, then for each one normalizes its text to NFKC and lower case line by
     * line, splits off apostrophes, tokenizes, and collects space-joined runs of cursor
     * consecutive tokens into a set. Each collected n-gram is passed through items and written to
     * the stream, whose string form is returned. Example: tokens a, b, c with cursor 2 yield "a b"
     * and "b c".
     */
    public final String fingerprint(ArrayList texts, ArrayList entries) {
        String str;
        Collections.sort(entries, new md1(3));
        HashSet hashSet = new HashSet();
        entryLoop:
        for (int i = 0; i < entries.size(); i++) {
            gb entry = (gb) entries.get(i);
            for (String line : Normalizer.normalize((CharSequence) texts.get(entry.e), Normalizer.Form.NFKC).toLowerCase(Locale.US).split("\n")) {
                if (line.contains("'")) {
                    StringBuilder sb = new StringBuilder(line);
                    int pos = 1;
                    boolean changed = false;
                    // Scans from index 1 while two characters remain after the position. An
                    // apostrophe followed by s at a word end gets a space inserted before it, so
                    // "cat's" becomes "cat 's"; any other apostrophe, or one after a space,
                    // becomes a space.
                    while (true) {
                        int end = pos + 2;
                        if (end > sb.length()) {
                            break;
                        }
                        if (sb.charAt(pos) == '\'') {
                            if (sb.charAt(pos - 1) != ' ') {
                                int next = pos + 1;
                                char c = sb.charAt(next);
                                if ((c == 's' || c == 'S') && (end == sb.length() || sb.charAt(end) == ' ')) {
                                    // separate a trailing 's from its word
                                    sb.insert(pos, ' ');
                                    pos = end;
                                } else {
                                    sb.setCharAt(pos, ' ');
                                }
                            } else {
                                sb.setCharAt(pos, ' ');
                            }
                            changed = true;
                        }
                        pos += 1;
                    }
                    if (changed) {
                        String normalized = sb.toString();
                        this.bytes = normalized;
                        line = normalized;
                    }
                }
                String[] tokens = Tokenizer.tokenize(line, true);
                // Lines with fewer tokens than the n-gram size add nothing.
                if (tokens.length >= this.cursor) {
                    int start = 0;
                    ngramLoop:
                    while (start < tokens.length) {
                        String ngram = "";
                        int k = 0;
                        // Builds one n-gram from the tokens starting at start; once an n-gram
                        // would run past the last token, the line is finished.
                        while (true) {
                            if (k >= this.cursor) {
                                hashSet.add(ngram);
                                // Reaching size distinct n-grams stops all processing, including
                                // any remaining entries.
                                if (hashSet.size() < this.size) {
                                    start++;
                                    continue ngramLoop;
                                }
                                break entryLoop;
                            }
                            int index = start + k;
                            if (index >= tokens.length) {
                                break;
                            }
                            if (k > 0) {
                                ngram = ngram.concat(" ");
                            }
                            ngram = ngram.concat(String.valueOf(tokens[index]));
                            k += 1;
                        }
                        break;
                    }
                    if (hashSet.size() >= this.size) {
                        break entryLoop;
                    }
                }
            }
        }
        e30 hashStream = new e30(7);
        Iterator it = hashSet.iterator();
        while (it.hasNext()) {
            str = (String) it.next();
            // A failed write is logged and stops further writes, but whatever was already written
            // is still returned.
            try {
                ((Base64OutputStream) hashStream.c).write(((hb) this.items).b(str));
            } catch (IOException e) {
                ev.zzh("Error while writing hash to byteStream", e);
                break;
            }
        }
        return hashStream.toString();
    }

    /**
     * With type 1, items stays null; any other type prepares the Vector that writeInt and
     * writeString append to.
     */
    public PacketBuffer(int type, int unused) {
        if (type != 1) {
            this.items = new Vector();
        }
    }

    /**
     * Reader over data starting at offset 0.
     */
    public PacketBuffer(byte[] data) {
        this.bytes = data;
        this.cursor = 0;
    }

    public PacketBuffer(int limit, ArrayList list, int ngramSize, m6 source) {
        this.size = limit;
        this.items = list;
        this.cursor = ngramSize;
        this.bytes = source;
    }

    /**
     * Appends the 4-byte form of value as its own chunk and counts those 4 bytes in size.
     */
    public final void writeInt(int value) {
        ((Vector) items).add(MessagePool.intToBytes(value));
        size += 4;
    }

    /**
     * Writes the byte count first and then the bytes, using the platform default charset; size
     * grows by 4 plus that count, so "abc" adds 7.
     */
    public final void writeString(String str) {
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        writeInt(length);
        ((Vector) items).add(bytes);
        size += length;
    }

    /**
     * Reads 4 bytes at cursor and moves cursor past them.
     */
    public final int readInt() {
        byte[] data = (byte[]) bytes;
        int value = MessagePool.bytesToInt(this.cursor, data);
        this.cursor += 4;
        return value;
    }

    /**
     * Reads the length prefix and then decodes that many bytes in the default charset, mirroring
     * writeString.
     */
    public final String readString() {
        int length = readInt();
        String str = new String((byte[]) bytes, cursor, length);
        cursor += length;
        return str;
    }
}
