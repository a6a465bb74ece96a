/*
 * Encodes one message into a length-prefixed byte array and decodes card lists from a
 * PacketBuffer. serialize writes the three header ints, then the fields the layout selects, and
 * finally copies the writer's chunks behind a 4-byte size. SocketManager's readPacket and the
 * multicast receive loop read fields back in this same order. writeEntries and readEntries mirror
 * each other, so changing a card's field order means changing both.
 */
package app.net;

import app.bingo.ui.BingoCard;
import game.render.PacketBuffer;
import util.MessagePool;

import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * One message on the wire: three header ints (type, targetId, layout), then a body in the form
 * that layout names.
 */
public final class Packet
{
    public int type;
    public int targetId;
    public int layout;

    /**
     * Carried by layouts 1, 5 and 6.
     */
    public String text;
    /**
     * Carried together with text by layouts 1, 5 and 6.
     */
    public int param;
    /**
     * Carried only by layout 5.
     */
    public int extra;
    /**
     * Written by layouts 1, 3 and 5; on the TCP read side it is always rebuilt as a 5x5 grid.
     */
    public int[][] matrix;
    /**
     * Cards keyed by cardId, used by layouts 2 and 4.
     */
    public ConcurrentSkipListMap entries;
    /**
     * Layout 4 uses it only as a carrier: cursor, items as a Vector of Integer, and bytes as an
     * int[][] grid.
     */
    public PacketBuffer buffer;

    /**
     * targetId is left at 0 until a caller sets it.
     */
    public Packet(int type, int layout)
    {
        this.type = type;
        this.layout = layout;
    }

    public Packet()
    {

    }

    /**
     * Returns the size prefix followed by the body, where size counts body bytes only. Example:
     * layout 3 with a 5x5 matrix writes 3 + 25 ints, so size is 112 and the array is 116 bytes. A
     * layout other than 1 to 6 yields only the header. Each listed layout needs its own fields to
     * be non-null.
     */
    public final byte[] serialize()
    {
        PacketBuffer writer = new PacketBuffer(0, 0);
        writer.writeInt(type);
        writer.writeInt(targetId);
        writer.writeInt(layout);

        switch(layout)
        {
            case 1:
                writer.writeString(text);
                writer.writeInt(param);
                // Layouts 1, 3, 5 end with the matrix. SocketManager reads it back as a fixed 5x5
                // grid, so matrix must be 5x5 and non-null here.
                writeMatrix(writer);
                break;
            case 2:
                writeEntries(writer);
                break;
            case 3:
                writeMatrix(writer);
                break;
            case 4:
                writeEntries(writer);
                // Layout 4 body: entries, then cursor, item count, the items, and every cell of
                // buffer.bytes. The reader expects exactly 25 cells after the items.
                writer.writeInt(buffer.cursor);
                Vector queue = (Vector) buffer.items;
                int count = queue.size();
                writer.writeInt(count);
                for(int i = 0; i < count; i++)
                {
                    writer.writeInt((Integer) queue.get(i));
                }
                int[][] matrix = (int[][]) buffer.bytes;
                for(int i = 0; i < matrix.length; i++)
                {
                    for(int j = 0; j < matrix[i].length; j++)
                    {
                        writer.writeInt(matrix[i][j]);
                    }
                }
                break;
            case 5:
                writer.writeString(text);
                writer.writeInt(param);
                writer.writeInt(extra);
                writeMatrix(writer);
                break;
            case 6:
                writer.writeString(text);
                writer.writeInt(param);
                break;
        }

        // The writer keeps each write as a separate byte array in items and totals their lengths
        // in size. Here they are joined behind the 4-byte prefix, and writer.cursor is reused as
        // the index into the output array.
        byte[] bytes = new byte[writer.size + 4];
        byte[] size = MessagePool.intToBytes(writer.size);
        for(int i = 0; i < 4; i++)
        {
            bytes[writer.cursor] = size[i];
            writer.cursor++;
        }
        for(int i = 0; i < ((Vector) writer.items).size(); i++)
        {
            byte[] temp = (byte[]) ((Vector) writer.items).get(i);
            for(int j = 0; j < temp.length; j++)
            {
                bytes[writer.cursor] = temp[j];
                writer.cursor++;
            }
        }
        return bytes;
    }

    /**
     * Writes the cells row by row with no dimensions, so the reader must already know the shape.
     */
    public final void writeMatrix(PacketBuffer writer)
    {
        for(int i = 0; i < matrix.length; i++)
        {
            for(int j = 0; j < matrix[i].length; j++)
            {
                writer.writeInt(matrix[i][j]);
            }
        }
    }

    /**
     * Iterates a clone so the count written matches the cards that follow even if entries changes
     * meanwhile. Cards go out in key order. Each card is id, name, color, 1 flag byte, lineMask, 1
     * flag byte.
     */
    public final void writeEntries(PacketBuffer writer)
    {
        ConcurrentSkipListMap map = entries.clone();
        writer.writeInt(map.size());
        for(Object value : map.values())
        {
            BingoCard card = (BingoCard) value;
            writer.writeInt(card.cardId);
            writer.writeString(card.playerName);
            writer.writeInt(card.color);
            byte selected = 0;
            if(card.selected)
            {
                selected = 1;
            }
            ((Vector) writer.items).add(new byte[]{selected});
            writer.size += 1;
            writer.writeInt(card.lineMask);
            byte bingo = 0;
            if(card.bingo)
            {
                bingo = 1;
            }
            ((Vector) writer.items).add(new byte[]{bingo});
            writer.size += 1;
        }
    }

    /**
     * Reverses writeEntries. With a negative count, or more cards than the remaining bytes could
     * hold at 14 bytes each (100 bytes left allows at most 7), it returns with entries empty and
     * the cursor just past the count. A flag byte reads as true only when it equals 1, and a
     * repeated cardId replaces the earlier card.
     */
    public final void readEntries(PacketBuffer reader)
    {
        entries = new ConcurrentSkipListMap();
        int size = reader.readInt();
        if(size < 0 || size > (((byte[]) reader.bytes).length - reader.cursor) / 14)
        {
            return;
        }
        for(int i = 0; i < size; i++)
        {
            BingoCard card = new BingoCard();
            int cardId = reader.readInt();
            String playerName = reader.readString();
            int color = reader.readInt();
            boolean selected = false;
            byte select = ((byte[]) reader.bytes)[reader.cursor];
            if(select == 1)
            {
                selected = true;
            }
            reader.cursor++;
            int lineMask = reader.readInt();
            boolean bingo = false;
            byte isBingo = ((byte[]) reader.bytes)[reader.cursor];
            if(isBingo == 1)
            {
                bingo = true;
            }
            reader.cursor++;
            card.cardId = cardId;
            card.playerName = playerName;
            card.color = color;
            card.selected = selected;
            card.lineMask = lineMask;
            card.bingo = bingo;
            entries.put(cardId, card);
        }
    }
}
