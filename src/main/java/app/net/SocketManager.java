/*
 * Runs a TCP server on port 9893 that takes one connection at a time, reads exactly one
 * length-prefixed packet from it, and closes it. findClient ties each sender's host address to a
 * numeric id, and sink.onPacket receives the decoded packet with that id. dispatch and broadcast
 * queue outgoing packets in tasks, keyed by target id, and start also launches a PacketSender
 * built on this manager. start must set running before the accept loop begins. stop closes the
 * server socket to wake a blocked accept and clears all three maps.
 */
package app.net;

import android.util.Log;

import app.bingo.ui.BingoCard;
import game.render.PacketBuffer;
import util.MessagePool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

public final class SocketManager implements Runnable
{
    public volatile boolean running;
    public ServerSocket serverSocket;
    public PacketSender sender;
    public PacketSink sink;

    /**
     * Shared by every readPacket call; run makes those calls from its single thread, one
     * connection at a time.
     */
    public final byte[] headerBuf = new byte[4];
    /**
     * PlayerInfo by id, filled by findClient.
     */
    public final ConcurrentSkipListMap clients = new ConcurrentSkipListMap();
    /**
     * Holds at most one PacketTask per target id, so a later dispatch for the same id replaces a
     * task still waiting.
     */
    public final ConcurrentSkipListMap tasks = new ConcurrentSkipListMap();
    /**
     * BingoCard by cardId, filled by addInfo and walked by broadcast.
     */
    public ConcurrentSkipListMap infos = new ConcurrentSkipListMap();

    /**
     * Clients are matched by host address only, so every connection from one host maps to the same
     * id. A new host gets the lowest free id from 2 upward: with 2, 3 and 5 taken it gets 4. The
     * slot >= 0 test ends the search if the counter wraps past the largest int.
     */
    public final PlayerInfo findClient(Socket socket) {
        String host = socket.getInetAddress().getHostAddress();
        ConcurrentSkipListMap<Integer, PlayerInfo> mp = clients;

        for (PlayerInfo existing : mp.values()) {
            if (existing.host.equals(host)) return existing;
        }

        PlayerInfo fresh = new PlayerInfo();
        fresh.host = host;
        // first free slot, starting at 2
        int slot = 2;
        while (slot >= 0 && mp.get(slot) != null) slot++;
        fresh.id = slot;
        mp.put(slot, fresh);
        return fresh;
    }

    /**
     * When targetId matches no client, nothing is queued and the packet is dropped without notice.
     */
    public final void dispatch(Packet packet)
    {
        int targetId = packet.targetId;
        PlayerInfo client = (PlayerInfo)this.clients.get(targetId);
        if (client != null) {
            PacketTask task = new PacketTask(client, packet);
            this.tasks.put(targetId, task);
        }
    }

    public final void addInfo(int cardId, String playerName, int color, int[][] numbers)
    {
        BingoCard card = new BingoCard();
        card.playerName = playerName;
        card.color = color;
        card.cardId = cardId;
        card.numbers = numbers;
        infos.put(cardId, card);
    }

    /**
     * The same Packet object goes to every task, with targetId overwritten on each pass. Because
     * dispatch looks clients up by that id, a card reaches anyone only when its cardId equals an
     * id handed out by findClient.
     */
    public final void broadcast(Packet packet)
    {
        for(Object o : infos.values())
        {
            packet.targetId = ((BingoCard)o).cardId;
            dispatch(packet);
        }
    }

    /**
     * Returns null on end of stream before the full prefix or body arrives, and on a declared
     * length of zero or less. The first loop gathers the prefix across short reads. Layouts 2 and
     * 4 return after their own fields, layouts 1, 3 and 5 fall through to the shared 5x5 matrix
     * read, and other layouts return just the header.
     */
    public final Packet readPacket(BufferedInputStream in) throws IOException {
        int offset = 0;
        int remaining = 4;

        while (remaining > 0) {
            int r = in.read(headerBuf, offset, remaining);
            if (r == -1) {
                break;
            }
            offset += r;
            remaining -= r;
        }

        if (remaining != 0) return null;

        int n = MessagePool.bytesToInt(0, headerBuf);
        byte[] payload;
        if (n > 0) {
            // Capacity is capped at 8192 and the body is read in chunks, so a large declared
            // length grows memory only as bytes actually arrive.
            ByteArrayOutputStream collected = new ByteArrayOutputStream(Math.min(n, 8192));
            byte[] chunk = new byte[8192];
            int filled = 0;
            boolean eof = false;
            while (filled < n) {
                int r = in.read(chunk, 0, Math.min(chunk.length, n - filled));
                if (r == -1) {
                    Log.v("TEST", "SocketManager readData len:" + filled + " size:" + n);
                    eof = true;
                    break;
                }
                collected.write(chunk, 0, r);
                filled += r;
            }
            if (eof) return null;
            payload = collected.toByteArray();

            PacketBuffer buf = new PacketBuffer(payload);
            Packet packet = new Packet();

            packet.type = buf.readInt();
            packet.targetId = buf.readInt();
            packet.layout = buf.readInt();

            switch (packet.layout) {
                case 2:
                    packet.readEntries(buf);
                    return packet;
                case 4:
                    packet.readEntries(buf);
                    packet.buffer = new PacketBuffer(1, 0);
                    int cursor = buf.readInt();

                    int count = buf.readInt();
                    // Leaves room for the 25 grid cells that follow the items: with 140 bytes
                    // left, 35 ints fit, so at most 10 items are allowed.
                    if (count < 0 || count > (payload.length - buf.cursor) / 4 - 25) {
                        throw new IOException("SocketManager item count:" + count);
                    }
                    Vector items = new Vector();
                    for (int i = 0; i < count; i++) {
                        items.add(Integer.valueOf(buf.readInt()));
                    }
                    // The grid is always 5x5 here, whatever shape the sender's buffer.bytes had.
                    int[][] rows = new int[5][5];
                    for (int r2 = 0; r2 < rows.length; r2++) {
                        for (int c2 = 0; c2 < rows[r2].length; c2++) {
                            rows[r2][c2] = buf.readInt();
                        }
                    }
                    packet.buffer.items = items;
                    packet.buffer.cursor = cursor;
                    packet.buffer.bytes = rows;
                    return packet;
                case 1:
                    packet.text = buf.readString();
                    packet.param = buf.readInt();
                    // matrix follows
                    break;
                case 3:
                    // matrix only
                    break;
                case 5:
                    packet.text = buf.readString();
                    packet.param = buf.readInt();
                    packet.extra = buf.readInt();
                    // matrix follows
                    break;
                // Other layouts return with only the header filled in.
                default:
                    return packet;
            }

            // Read matrix (cases 1, 3, 5)
            if (payload.length - buf.cursor < 25 * 4) {
                throw new IOException("SocketManager matrix len:" + (payload.length - buf.cursor));
            }
            packet.matrix = new int[5][5];
            for (int r2 = 0; r2 < packet.matrix.length; r2++) {
                for (int c2 = 0; c2 < packet.matrix[r2].length; c2++) {
                    packet.matrix[r2][c2] = buf.readInt();
                }
            }
            return packet;
        }
        return null;
    }

    /**
     * The server socket is closed only when running was true, while the sender flag and the maps
     * are cleared on every call. Closing the socket makes a blocked accept throw, and run's loop
     * then ends because running is false.
     */
    public final void stop()
    {
        if(running)
        {
            running = false;
            try
            {
                if(serverSocket != null)
                {
                    serverSocket.close();
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                Log.v("TEST", "SocketManager stop e:" + e);
            }
        }

        if(sender != null)
        {
            sender.running = false;
        }

        clients.clear();
        infos.clear();
        tasks.clear();
    }

    @Override
    public final void run()
    {
        // sink must be set before start, because both bind failures and packets go to it. On a
        // failed bind serverSocket stays null and the loop below never runs.
        serverSocket = null;
        try
        {
            serverSocket = new ServerSocket(9893);
        }
        catch(IOException e)
        {
            Log.v("TEST", "SocketManager serverSocket e:" + e.toString());
            sink.onError();
        }

        while(running && serverSocket != null)
        {
            Socket socket = null;
            BufferedInputStream stream = null;
            DataOutputStream outStream = null;
            try
            {
                // Each accepted connection yields at most one packet; the finally block closes it
                // whether or not reading succeeded.
                socket = serverSocket.accept();
                stream = new BufferedInputStream(socket.getInputStream());
                outStream = new DataOutputStream(socket.getOutputStream());
                // The client is registered before the packet is read, so even a connection that
                // sends nothing valid claims an id.
                PlayerInfo clientOrNew = this.findClient(socket);
                Packet packet = readPacket(stream);
                if (packet != null) {
                    sink.onPacket(packet, clientOrNew.id);
                }
            }
            catch(IOException e)
            {
                e.printStackTrace();
                Log.v("TEST", "SocketManager run e:" + e.toString());
            }
            finally
            {
                try
                {
                    if(stream != null)
                        stream.close();
                    if(outStream != null)
                        outStream.close();
                    if(socket != null)
                        socket.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * running is set before the thread starts so run's loop condition holds on its first check.
     */
    public final void start()
    {
        running = true;
        new Thread(this).start();
        sender = new PacketSender(this);
        new Thread(sender).start();
    }
}
