/*
 * Checks the Wi-Fi rules under Robolectric. Packets written by Packet.serialize are read back
 * through SocketManager.readPacket, and cut or inconsistent bytes must give null or an
 * IOException. One test launches a full MainActivity, opens a real socket join and waits for it to
 * reach the room. The rest use plain objects to check findClient's slots, GameScene's line marking
 * and bingo, and turn passing. The helpers build a fixed grid and maps of BingoCard keyed by card
 * id.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.bingo.ui.BingoCard;
import app.bingo.ui.GameScene;
import app.bingo.ui.ResultScene;

import com.game.core.GameBean;
import com.game.wifibingo.MainActivity;

import game.render.PacketBuffer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.MessagePool;

/**
 * The rules that Wi-Fi play rests on: the wire format, the slots of the clients, the lines and
 * the turns.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketRulesTest {
    static final int[][] GRID = {{1, 2, 3, 4, 5}, {6, 7, 8, 9, 10}, {11, 12, 13, 14, 15},
            {16, 17, 18, 19, 20}, {21, 22, 23, 24, 25}};

    static Packet readBack(byte[] bytes) throws IOException {
        // A fresh SocketManager reads the bytes through a buffered stream, as it would read them
        // from a socket.
        return new SocketManager().readPacket(new BufferedInputStream(new ByteArrayInputStream(bytes)));
    }

    static BingoCard card(int id, String name, boolean selected) {
        BingoCard card = new BingoCard();
        card.cardId = id;
        card.playerName = name;
        // colour and lineMask vary with id, so a card read into the wrong slot fails: 0x801 sets
        // bits 0 and 11, so id 2 gives 0x1002. selected and bingo always differ, so each boolean
        // is checked both ways.
        card.color = 0xFF00FF00 + id;
        card.selected = selected;
        card.lineMask = 0x801 * id;
        card.bingo = !selected;
        return card;
    }

    static ConcurrentSkipListMap cards(int count) {
        ConcurrentSkipListMap cards = new ConcurrentSkipListMap();
        for (int id = 1; id <= count; id++) {
            // Only card 1 starts with the turn.
            cards.put(id, card(id, "player " + id, id == 1));
        }
        return cards;
    }

    @Test
    public void everyBodyLayoutIsReadBackAsWritten() throws IOException {
        Packet join = MessagePool.obtain(1);
        join.targetId = 1;
        join.text = "Zoë";
        // -16711936 is 0xFF00FF00, a negative int, so the sign must survive the big-endian write;
        // the name checks that a non-ASCII character comes back unchanged.
        join.param = -16711936;
        join.matrix = GRID;
        Packet read = readBack(join.serialize());
        assertEquals(1, read.type);
        assertEquals(1, read.targetId);
        assertEquals("Zoë", read.text);
        assertEquals(-16711936, read.param);
        assertTrue(Arrays.deepEquals(GRID, read.matrix));

        Packet list = MessagePool.obtain(2);
        list.entries = cards(3);
        read = readBack(list.serialize());
        assertEquals(3, read.entries.size());
        for (int id = 1; id <= 3; id++) {
            BingoCard sent = (BingoCard) list.entries.get(id);
            BingoCard got = (BingoCard) read.entries.get(id);
            assertEquals(sent.playerName, got.playerName);
            assertEquals(sent.color, got.color);
            assertEquals(sent.selected, got.selected);
            assertEquals(sent.lineMask, got.lineMask);
            assertEquals(sent.bingo, got.bingo);
        }

        Packet card = MessagePool.obtain(4);
        card.matrix = GRID;
        assertTrue(Arrays.deepEquals(GRID, readBack(card.serialize()).matrix));

        Packet state = MessagePool.obtain(6);
        state.targetId = 2;
        state.entries = cards(2);
        state.buffer = new PacketBuffer(1, 0);
        // The cursor, the called numbers and the card in bytes must all come back as written.
        state.buffer.cursor = 2;
        state.buffer.items = new Vector<>(Arrays.asList(7, 13, 25));
        state.buffer.bytes = GRID;
        read = readBack(state.serialize());
        assertEquals(2, read.targetId);
        assertEquals(2, read.entries.size());
        assertEquals(2, read.buffer.cursor);
        assertEquals(state.buffer.items, read.buffer.items);
        assertTrue(Arrays.deepEquals(GRID, (int[][]) read.buffer.bytes));

        Packet call = MessagePool.obtain(7);
        call.text = "p";
        call.param = 5;
        call.extra = 17;
        call.matrix = GRID;
        read = readBack(call.serialize());
        assertEquals(17, read.extra);
        assertEquals(5, read.param);
        assertTrue(Arrays.deepEquals(GRID, read.matrix));

        // Type 3 has layout 0, an empty body, so the read packet has no matrix.
        read = readBack(MessagePool.obtain(3).serialize());
        assertEquals(3, read.type);
        assertNull(read.matrix);
    }

    @Test
    public void readPacketRefusesCutAndBadInput() throws IOException {
        Packet join = MessagePool.obtain(1);
        join.text = "p";
        join.matrix = GRID;
        byte[] whole = join.serialize();
        // Three bytes cannot hold the 4-byte length prefix, and one byte short leaves the body
        // incomplete; both must give null, not an exception.
        assertNull(readBack(Arrays.copyOf(whole, 3)));
        assertNull(readBack(Arrays.copyOf(whole, whole.length - 1)));
        assertNull(readBack(new byte[4]));

        // A grid short of its 25 numbers, with the length prefix saying so.
        byte[] shortGrid = Arrays.copyOf(whole, whole.length - 4);
        // The prefix counts the bytes after itself, so after cutting 4 bytes it is set to
        // whole.length - 8. Framing is then consistent and only the grid is short, which must
        // throw.
        System.arraycopy(MessagePool.intToBytes(whole.length - 8), 0, shortGrid, 0, 4);
        try {
            readBack(shortGrid);
            fail("short grid read");
        } catch (IOException expected) {
        }

        // A state whose number count runs into the card's 25 numbers.
        Packet state = MessagePool.obtain(6);
        state.entries = new ConcurrentSkipListMap();
        state.buffer = new PacketBuffer(1, 0);
        state.buffer.items = new Vector<>(Arrays.asList(1, 2));
        state.buffer.bytes = GRID;
        byte[] bytes = state.serialize();
        // The int after the 4-byte prefix and 20 further bytes is taken as the count of called
        // numbers; raising it from 2 to 3 makes the reader take a card number as a called number.
        System.arraycopy(MessagePool.intToBytes(3), 0, bytes, 4 + 20, 4);
        try {
            readBack(bytes);
            fail("bad item count read");
        } catch (IOException expected) {
        }
    }

    @Test
    public void readEntriesLeavesTheListEmptyOnABadCount() {
        for (int count : new int[]{-1, 1}) {
            // A card needs at least 14 bytes; 13 are left.
            Packet packet = new Packet();
            // Both a negative count and a count of one with too few bytes left must leave entries
            // empty rather than throw.
            packet.readEntries(new PacketBuffer(Arrays.copyOf(MessagePool.intToBytes(count), 17)));
            assertTrue(packet.entries.isEmpty());
        }
    }

    @Test
    public void theHostsListenerHandsAJoinToItsRoom() throws Exception {
        ActivityController<MainActivity> controller = Phones.launch();
        GameBean bean = controller.get().gameBean;
        // Asking for scene 4 makes the next frame build a ResultScene; the wait below holds until
        // the manager's server socket is bound.
        bean.nextScene = 4;
        Phones.until(() -> bean.socketManager.serverSocket != null && bean.socketManager.serverSocket.isBound());
        Packet join = MessagePool.obtain(1);
        join.targetId = 1;
        join.text = "joiner";
        join.matrix = GRID;
        try (Socket socket = new Socket("127.0.0.1", 9893, InetAddress.getByName("127.0.0.2"), 0)) {
            OutputStream out = socket.getOutputStream();
            out.write(join.serialize());
        }
        ResultScene room = (ResultScene) bean.sceneManager.scene;
        // The joiner must land under key 2 in both the room's items and the manager's clients.
        Phones.until(() -> room.items.size() == 2);
        assertEquals("joiner", ((BingoCard) room.items.get(2)).playerName);
        assertEquals("127.0.0.2", ((PlayerInfo) bean.socketManager.clients.get(2)).host);
        // Destroying the activity runs onDestroy, which stops the socket manager and closes both
        // endpoints.
        controller.pause().stop().destroy();
    }

    @Test
    public void findClientGivesEachHostOneSlotFromTwoUp() throws IOException {
        SocketManager manager = new SocketManager();
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            int[] ids = new int[4];
            String[] from = {"127.0.0.2", "127.0.0.3", "127.0.0.2", "127.0.0.4"};
            for (int i = 0; i < from.length; i++) {
                // Slot 2 is freed before the fourth connection. The expected ids 2, 3, 2, 2 mean a
                // new host gets the first free slot from 2, a repeated host keeps its slot, and a
                // freed slot goes to the next new host.
                if (i == 3) {
                    manager.clients.remove(2);
                }
                try (Socket out = new Socket(server.getInetAddress(), server.getLocalPort(),
                        InetAddress.getByName(from[i]), 0); Socket in = server.accept()) {
                    ids[i] = manager.findClient(in).id;
                }
            }
            assertArrayEquals(new int[]{2, 3, 2, 2}, ids);
            assertEquals("127.0.0.4", ((PlayerInfo) manager.clients.get(2)).host);
        }
    }

    @Test
    public void markNumberCountsLinesAndFiveMakeBingo() {
        // This is the bingo GameScene, built on a bean over the Robolectric application with no
        // activity.
        GameScene game = new GameScene(new GameBean(RuntimeEnvironment.getApplication()));
        game.onCreate();
        ConcurrentSkipListMap infos = game.game.infos;
        game.game.addInfo(1, "host", 0, GRID);
        game.game.addInfo(2, "player", 0, new int[][]{{25, 24, 23, 22, 21}, {20, 19, 18, 17, 16},
                {15, 14, 13, 12, 11}, {10, 9, 8, 7, 6}, {5, 4, 3, 2, 1}});
        ((BingoCard) infos.get(1)).selected = true;
        // Only the host holds the turn at the start.
        BingoCard host = (BingoCard) infos.get(1);
        BingoCard player = (BingoCard) infos.get(2);

        // The second diagonal of the host's card: 21, 17, 13, 9, 5.
        for (int number : new int[]{21, 17, 13, 9, 5}) {
            game.markNumber(number);
        }
        // Both cards hold 21, 17, 13, 9, 5 on their second diagonal, so each gets bit 11. Each
        // mark passes the turn on, so after five marks with two cards it is the player's turn.
        assertEquals(1 << 11, host.lineMask);
        assertEquals(1 << 11, player.lineMask);
        assertTrue(player.selected);
        assertFalse(host.selected);
        // The first grid index 0 (1 to 5) and the second index 0 (1, 6, 11, 16, 21).
        for (int number : new int[]{1, 2, 3, 4, 6, 11, 16}) {
            game.markNumber(number);
        }
        assertEquals(1 << 11 | 1 | 1 << 5, host.lineMask);
        assertFalse(host.bingo || player.bingo);
        // 7, 8, 10 fill index 1; 12, 14, 15 fill index 2: five lines.
        for (int number : new int[]{7, 8, 10, 12, 14, 15}) {
            game.markNumber(number);
        }
        // Index 0, 1 and 2 rows, the first column and the second diagonal make five lines on the
        // host's card, which is the bingo.
        assertEquals(5, Integer.bitCount(host.lineMask));
        assertTrue(host.bingo);
        // The ended game leaves phase 2, status button state 10 and no card holding the turn.
        assertEquals(2, game.phase);
        assertEquals(10, game.statusButton.state);
        assertFalse(host.selected || player.selected);
    }

    @Test
    public void advanceTurnPassesToTheNextAndWraps() {
        ConcurrentSkipListMap cards = cards(3);
        // With card 1 selected, one call gives the turn to card 2; two more go to card 3 and then
        // wrap back to card 1.
        GameScene.advanceTurn(cards);
        assertTrue(((BingoCard) cards.get(2)).selected);
        assertFalse(((BingoCard) cards.get(1)).selected);
        GameScene.advanceTurn(cards);
        GameScene.advanceTurn(cards);
        assertTrue(((BingoCard) cards.get(1)).selected);
        assertFalse(((BingoCard) cards.get(3)).selected);
    }
}
