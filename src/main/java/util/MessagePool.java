package util;

import app.net.Packet;

/**
 * Big-endian ints on the wire, and new packets by message type, each with its type's body layout
 * (Packet.serialize's case).
 */
public final class MessagePool {
    // Body layout by message type: 1 join, 2 player list, 3 host starts, 4 a player's card, 5 leave,
    // 6 game state, 7 a called number, 8 search, 9 host here, 11 host gone.
    public static final int[] LAYOUTS = {0, 1, 2, 0, 3, 0, 4, 5, 0, 6, 0, 0};

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int bytesToInt(int offset, byte[] bytes) {
        return (bytes[offset] & 0xFF) << 24 | (bytes[offset + 1] & 0xFF) << 16
                | (bytes[offset + 2] & 0xFF) << 8 | bytes[offset + 3] & 0xFF;
    }

    public static Packet obtain(int type) {
        return new Packet(type, LAYOUTS[type]);
    }
}
