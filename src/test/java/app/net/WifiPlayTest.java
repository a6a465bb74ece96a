/*
 * Runs end-to-end Wi-Fi bingo tests with two MainActivity phones in one Robolectric process, a
 * host and a player, whose socket managers are plugged into the Phones relay so each packet
 * reaches the bean it is addressed to. Each test drives the phones only through taps and back
 * presses, then waits with until, which advances the main looper in 33 ms frames while the network
 * threads run in real time. The helpers build state in a fixed order: a phone reaches the lobby,
 * the host opens a room, the player joins it, and start begins a round. setUp opens the relay's
 * port before any phone launches, and tearDown destroys every phone before closing it.
 */
package app.net;

import static app.net.Phones.frames;
import static app.net.Phones.launch;
import static app.net.Phones.tap;
import static app.net.Phones.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;

import app.bingo.ui.BingoCard;
import app.bingo.ui.GameScene;
import app.bingo.ui.GameScene2;
import app.bingo.ui.MainGameScreen;
import app.bingo.ui.MenuScene;
import app.bingo.ui.PuzzleGameScreen;
import app.bingo.ui.ResultScene;
import app.ui.CellView;
import app.ui.Layout;
import app.ui.PuzzleBoard;

import com.game.wifibingo.MainActivity;

import game.render.Scene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WifiPlayTest {
    /**
     * A new relay for each test; its host and player fields stay null until host() and player()
     * fill them in.
     */
    Phones phones;
    /**
     * Holds every launched phone, including ones that have left to the menu, so tearDown can
     * destroy them all.
     */
    final List<ActivityController<MainActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        phones = new Phones();
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<MainActivity> controller : controllers) {
            // The relay closes only after every phone is destroyed; closing its server socket is
            // what ends the relay's accept loop.
            controller.pause().stop().destroy();
        }
        phones.close();
    }

    static Scene scene(MainActivity phone) {
        return phone.gameBean.sceneManager.scene;
    }

    /**
     * The controller is recorded before any wait that could fail, so tearDown still destroys it.
     * Name and colour go on the bean before the lobby, and they are what the card assertions later
     * read back.
     */
    MainActivity phone(String name, int color) throws Exception {
        ActivityController<MainActivity> controller = launch();
        controllers.add(controller);
        MainActivity phone = controller.get();
        phone.gameBean.playerName = name;
        phone.gameBean.playerColor = color;
        toLobby(phone);
        return phone;
    }

    static void toLobby(MainActivity phone) throws Exception {
        // Overlay state 0 is treated as the point where the scene takes touches; a tap made during
        // the fade is ignored.
        until(() -> scene(phone) instanceof MenuScene && ((MenuScene) scene(phone)).overlay.state == 0);
        tap(phone, Layout.MENU_START, Layout.MENU_START_BOX);
        until(() -> scene(phone) instanceof GameScene2 && ((GameScene2) scene(phone)).overlay.state == 0);
    }

    /** Picks the host found in the lobby. */
    static void join(MainActivity player) throws Exception {
        GameScene2 lobby = (GameScene2) scene(player);
        // Waits for exactly one host, because the tap below aims at the first row. LOBBY_HOSTS[1]
        // + 50 is the middle of that 100-pixel-high row, and 540 is the centre of the 1080-wide
        // screen.
        until(() -> lobby.listView.items.size() == 1);
        tap(player, 540, Layout.LOBBY_HOSTS[1] + 50);
    }

    MainActivity host() throws Exception {
        MainActivity host = phone("Host", Color.RED);
        tap(host, Layout.LOBBY_CREATE, Layout.LOBBY_CREATE_BOX);
        until(() -> scene(host) instanceof ResultScene && ((ResultScene) scene(host)).overlay.state == 0);
        // The relay parses every incoming packet with this manager and routes id 1 to it, so it is
        // set before any player launches.
        phones.host = host.gameBean.socketManager;
        return host;
    }

    MainActivity player(String name, int color) throws Exception {
        MainActivity player = phone(name, color);
        // Set before joining, because the relay hands every packet not addressed to id 1 to this
        // single player slot.
        phones.player = player.gameBean.socketManager;
        join(player);
        until(() -> scene(player) instanceof MainGameScreen && ((MainGameScreen) scene(player)).phase == 2);
        return player;
    }

    @Test
    public void aPlayerJoinsAndItsCardReachesTheHost() throws Exception {
        MainActivity host = host();
        MainActivity player = player("Player", Color.GREEN);
        ResultScene hostRoom = (ResultScene) scene(host);
        MainGameScreen playerRoom = (MainGameScreen) scene(player);
        // Both lists are keyed by connection id: 1 is the host and 2 is the joiner, so two entries
        // mean each side knows both cards.
        until(() -> hostRoom.listView.items.size() == 2 && playerRoom.scorePanel.items.size() == 2);
        for (Object list : new Object[]{hostRoom.listView.items, playerRoom.scorePanel.items}) {
            BingoCard hostCard = (BingoCard) ((Map) list).get(1);
            BingoCard playerCard = (BingoCard) ((Map) list).get(2);
            assertEquals("Host", hostCard.playerName);
            assertEquals(Color.RED, hostCard.color);
            assertEquals("Player", playerCard.playerName);
            assertEquals(Color.GREEN, playerCard.color);
        }
        // The host's own copy of the player's card, which must hold the same numbers as the
        // player's grid.
        BingoCard copy = (BingoCard) hostRoom.items.get(2);
        assertTrue(Arrays.deepEquals(player.gameBean.grid, copy.numbers));

        // Swap the first two numbers of the top row, then deal a new card.
        int first = playerRoom.board.getGrid()[0][0];
        int second = playerRoom.board.getGrid()[1][0];
        // Cell centres lie 252 + 144·i apart, so (252,252) is grid[0][0] and (396,252) is
        // grid[1][0]; the first index is the column. The second tap swaps the two cells.
        tap(player, 252, 252);
        tap(player, 396, 252);
        assertEquals(second, playerRoom.board.getGrid()[0][0]);
        assertEquals(first, playerRoom.board.getGrid()[1][0]);
        // Only the local board changes at once; the host's copy catches up over the network.
        until(() -> Arrays.deepEquals(playerRoom.board.getGrid(), copy.numbers));
        int[][] swapped = playerRoom.board.getGrid();
        tap(player, Layout.PLAYER_NEW_CARD, Layout.NEW_CARD_BOX);
        // Two frames let the new deal apply before it is compared with the swapped grid.
        frames(2);
        assertFalse(Arrays.deepEquals(swapped, playerRoom.board.getGrid()));
        until(() -> Arrays.deepEquals(playerRoom.board.getGrid(), ((BingoCard) hostRoom.items.get(2)).numbers));
    }

    /** Back, then yes in the leave dialog. */
    static void leave(MainActivity phone) {
        phone.onBackPressed();
        // Idling the looper lets the leave dialog appear before its positive button is clicked.
        shadowOf(phone.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The host starts the round; both phones wait until their games take touches. */
    static GameScene start(MainActivity host, MainActivity player) throws Exception {
        tap(host, Layout.HOST_START, Layout.HOST_START_BOX);
        // The host's GameScene must have finished fading in, and the player's PuzzleGameScreen
        // must be in phase 2, before either board is tapped.
        until(() -> scene(host) instanceof GameScene && ((GameScene) scene(host)).overlay.state == 0
                && scene(player) instanceof PuzzleGameScreen && ((PuzzleGameScreen) scene(player)).phase == 2);
        return (GameScene) scene(host);
    }

    static boolean hostsTurn(GameScene game) {
        // The selected flag on the host's card (id 1) marks whose turn it is.
        return ((BingoCard) game.game.infos.get(1)).selected;
    }

    /** Whoever's turn it is taps the number on its own card. */
    static List<CellView> cells(PuzzleBoard board) {
        List<CellView> cells = new ArrayList<>();
        // Each value in board.cells is a column map of CellViews; the values are flattened into a
        // single list.
        for (Object column : board.cells.values()) {
            cells.addAll(((ConcurrentSkipListMap<Integer, CellView>) column).values());
        }
        return cells;
    }

    static void call(MainActivity phone, PuzzleBoard board, int number) {
        for (CellView cell : cells(board)) {
            if (cell.value == number) {
                // offsetX and offsetY are used directly as screen coordinates for the tap.
                tap(phone, cell.offsetX, cell.offsetY);
            }
        }
    }

    static TreeSet<Integer> called(PuzzleBoard board) {
        TreeSet<Integer> called = new TreeSet<>();
        for (CellView cell : cells(board)) {
            // A cell in state 3 counts as called.
            if (cell.state == 3) {
                called.add(cell.value);
            }
        }
        return called;
    }

    @Test
    public void aLobbyFindsHostsKeepsThemAndDropsOneThatLeaves() throws Exception {
        MainActivity host = host();
        MainActivity searcher = phone("Player", Color.GREEN);
        GameScene2 lobby = (GameScene2) scene(searcher);
        until(() -> lobby.listView.items.size() == 1);
        BingoCard found = (BingoCard) lobby.listView.items.firstEntry().getValue();
        assertEquals("Host", found.playerName);
        assertEquals(Color.RED, found.color);

        // The host announced itself once; a new search empties the list and the host answers it.
        ConcurrentSkipListMap before = lobby.listView.items;
        // A new search replaces the list's map, so the identity check below proves that a fresh
        // map was filled by the host's reply.
        tap(searcher, Layout.LOBBY_SEARCH, Layout.LOBBY_SEARCH_BOX);
        until(() -> lobby.listView.items != before && lobby.listView.items.size() == 1);

        // HISTORY shows the hosts remembered on the bean; the host was found twice but is stored
        // once.
        tap(searcher, Layout.LOBBY_HISTORY, Layout.LOBBY_HISTORY_BOX);
        frames(1);
        assertEquals(searcher.gameBean.knownItems, lobby.listView.items);
        assertEquals(1, searcher.gameBean.knownItems.size());
        tap(searcher, Layout.LOBBY_SEARCH, Layout.LOBBY_SEARCH_BOX);
        until(() -> lobby.listView.items != searcher.gameBean.knownItems && lobby.listView.items.size() == 1);

        // When the host leaves, it disappears from the live list but stays in the history.
        leave(host);
        until(() -> lobby.listView.items.isEmpty());
        assertEquals(1, searcher.gameBean.knownItems.size());
        until(() -> scene(host) instanceof MenuScene);
    }

    @Test
    public void aRoundIsPlayedToBingoAndAgainKeepsTheConnection() throws Exception {
        MainActivity host = host();
        MainActivity player = player("Player", Color.GREEN);
        ResultScene room = (ResultScene) scene(host);
        until(() -> room.listView.items.size() == 2);
        GameScene game = start(host, player);
        PuzzleGameScreen playerGame = (PuzzleGameScreen) scene(player);
        BingoCard hostCard = (BingoCard) game.game.infos.get(1);
        BingoCard playerCard = (BingoCard) game.game.infos.get(2);
        // Exactly one card holds the turn.
        assertTrue(hostCard.selected != playerCard.selected);

        // Numbers are called in order 1, 2, 3…, each by whoever holds the turn and on that
        // caller's own board, until the host's phase leaves 1.
        for (int number = 1; game.phase == 1; number++) {
            boolean hostsTurn = hostsTurn(game);
            call(hostsTurn ? host : player, hostsTurn ? game.board : playerGame.board, number);
            // A copy of number that the lambda below can capture.
            int count = number;
            // Waits until the host has recorded count calls and the player's board shows the same
            // set.
            until(() -> game.calledNumbers.size() == count
                    && called(playerGame.board).equals(new TreeSet<Integer>(game.calledNumbers)));
            // The player's score panel must mirror both cards' lineMask and the player's turn flag
            // as the host holds them.
            until(() -> {
                BingoCard seen = (BingoCard) playerGame.scorePanel.items.get(2);
                return seen.lineMask == playerCard.lineMask && seen.selected == playerCard.selected
                        && ((BingoCard) playerGame.scorePanel.items.get(1)).lineMask == hostCard.lineMask;
            });
            // A player's call is marked on the host's network thread: wait until it has finished.
            until(() -> called(game.board).equals(new TreeSet<Integer>(game.calledNumbers))
                    && hostCard.lineMask == game.board.targetMask);
            assertEquals(playerCard.lineMask, playerGame.board.targetMask);
            if (game.phase == 1) {
                assertTrue(hostCard.selected != playerCard.selected);
                // The turn passes after each call, so the player now holds it exactly when the
                // host held it before the call. State 11 means it is this phone's turn and 12
                // means it is not.
                assertEquals(hostsTurn, playerCard.selected);
                assertEquals(hostCard.selected ? 11 : 12, game.statusButton.state);
                until(() -> playerGame.button.state == (playerCard.selected ? 11 : 12));
            }
        }
        assertTrue(hostCard.bingo || playerCard.bingo);
        // A bingo card has at least five completed lines; for example, a lineMask of 0b11111 has a
        // bitCount of 5.
        assertTrue(Integer.bitCount(hostCard.bingo ? hostCard.lineMask : playerCard.lineMask) >= 5);
        assertEquals(10, game.statusButton.state);
        until(() -> playerGame.button.state == 10);

        // Both phones press the game button to return to the room over the same connection.
        tap(host, Layout.GAME_BUTTON, Layout.GAME_BUTTON_BOX);
        tap(player, Layout.GAME_BUTTON, Layout.GAME_BUTTON_BOX);
        until(() -> scene(host) instanceof ResultScene && scene(player) instanceof MainGameScreen
                && ((MainGameScreen) scene(player)).phase == 2);
        ResultScene again = (ResultScene) scene(host);
        MainGameScreen playerRoom = (MainGameScreen) scene(player);
        assertTrue(host.gameBean.socketManager.running && player.gameBean.socketManager.running);
        assertEquals(2, again.listView.items.size());
        assertEquals(2, playerRoom.scorePanel.items.size());
        // A new card dealt after the round must still reach the host's copy.
        tap(player, Layout.PLAYER_NEW_CARD, Layout.NEW_CARD_BOX);
        frames(2);
        until(() -> Arrays.deepEquals(playerRoom.board.getGrid(), ((BingoCard) again.items.get(2)).numbers));
    }

    @Test
    public void aPlayerLeavingMidGamePassesItsTurnAndTheHostLeavingEndsTheGame() throws Exception {
        MainActivity host = host();
        MainActivity player = player("Player", Color.GREEN);
        until(() -> ((ResultScene) scene(host)).listView.items.size() == 2);
        GameScene game = start(host, player);
        if (hostsTurn(game)) {
            // On the host's turn, the host calls its top-left number so that the player leaves
            // while holding the turn.
            call(host, game.board, game.board.getGrid()[0][0]);
            until(() -> ((PuzzleGameScreen) scene(player)).button.state == 11);
        }
        leave(player);
        // With the player gone, only the host's card remains and the turn falls back to it.
        until(() -> game.game.infos.size() == 1 && hostsTurn(game) && game.statusButton.state == 11);
        until(() -> scene(player) instanceof MenuScene);

        // The player comes back into the running game, then the host leaves.
        toLobby(player);
        // The round is still running, so rejoining leads straight into the PuzzleGameScreen.
        join(player);
        until(() -> scene(player) instanceof PuzzleGameScreen && ((PuzzleGameScreen) scene(player)).phase == 2);
        assertEquals(2, game.game.infos.size());
        leave(host);
        PuzzleGameScreen playerGame = (PuzzleGameScreen) scene(player);
        // Status label 3 together with a stopped socket manager is the player's view once the host
        // has left.
        until(() -> playerGame.statusLabel.state == 3 && !player.gameBean.socketManager.running);
        until(() -> scene(host) instanceof MenuScene);
        // A tap at the screen centre (540,960 on 1080x1920) takes the player back to the menu.
        tap(player, 540, 960);
        until(() -> scene(player) instanceof MenuScene);
    }
}
