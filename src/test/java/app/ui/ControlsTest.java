package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import app.bingo.ui.BingoCard;
import app.bingo.ui.GameScene;
import app.bingo.ui.GameScene2;
import app.bingo.ui.MenuScene;
import app.bingo.ui.ResultScene;
import app.net.Packet;

import com.game.core.GameBean;
import com.game.wifibingo.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import util.MessagePool;

/**
 * The controls, layout and art as the scenes of the launched game use them (a 1080x1920 screen,
 * so design pixels are screen pixels).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
    private static final int GROUND = Color.rgb(214, 240, 255);
    private ActivityController<MainActivity> controller;
    private GameBean bean;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        bean = controller.get().gameBean;
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void splashLogoFadesInAndOut() {
        // Green of a logo pixel (logo at 240,810): 240 on the ground, 0 where the logo shows.
        List<Integer> green = new ArrayList<>();
        while (bean.sceneId == 1 && green.size() < 60) {
            green.add(Color.green(screen().getPixel(300, 960)));
            frames(1);
        }
        int shown = green.indexOf(Collections.min(green));
        assertTrue(green.toString(), green.get(0) > 200 && green.get(shown) < 10);
        assertTrue(green.get(green.size() - 1) > 200 && shown >= 6 && green.size() - shown >= 8);
        for (int i = 1; i < green.size(); i++) {
            int step = green.get(i) - green.get(i - 1);
            assertTrue(green.toString(), i <= shown ? step <= 0 : step >= 0);
        }
        assertEquals(2, bean.sceneId);
    }

    @Test
    public void sceneFadesInBeforeTouchesAndToBlackBeforeLeaving() {
        bean.nextScene = 2;
        frames(1);
        MenuScene menu = (MenuScene) bean.sceneManager.scene;
        // Black at first; START (320,900) takes no tap until the fade is over.
        assertTrue(Color.red(screen().getPixel(540, 1800)) < 40);
        tap(540, 1000);
        frames(8);
        assertFalse(menu.playButton.pressed);
        assertEquals(GROUND, screen().getPixel(540, 1800));
        tap(540, 1000);
        // The menu asks for the lobby only once the screen is black.
        int n = 0;
        while (bean.nextScene != 3) {
            assertTrue(bean.sceneId == 2 && n++ < 20);
            frames(1);
        }
        assertTrue(n >= 8);
        assertEquals(Color.BLACK, screen().getPixel(540, 1800));
    }

    @Test
    public void roomBoardShowsNumbersSwapsTwoTappedAndDealsNewCard() {
        ResultScene room = room();
        // Each cell (centres 252 + 144 apart) shows its colour and a number.
        Bitmap shown = screen();
        for (int x = 0; x < 5; x++) {
            for (int y = 0; y < 5; y++) {
                assertTrue(near(shown.getPixel(197 + 144 * x, 252 + 144 * y), 47, 171, 254));
                assertTrue(ink(shown, 252 + 144 * x, 252 + 144 * y));
            }
        }
        assertTrue(Arrays.deepEquals(ordered(), room.board.getGrid()));
        tap(252, 252);
        assertTrue(near(screen().getPixel(197, 252), 245, 149, 99));
        // The second tap swaps; NEW CARD (580,1600) deals a new order of 1..25.
        tap(828, 828);
        int[][] swapped = room.board.getGrid();
        assertEquals(25, swapped[0][0]);
        assertEquals(1, swapped[4][4]);
        tap(800, 1700);
        frames(1);
        int[][] dealt = room.board.getGrid();
        assertFalse(Arrays.deepEquals(swapped, dealt));
        int[] all = Arrays.stream(dealt).flatMapToInt(Arrays::stream).sorted().toArray();
        assertTrue(Arrays.equals(all, Arrays.stream(ordered()).flatMapToInt(Arrays::stream).sorted().toArray()));
        // Locking numbers resets a picked cell, so the next tap picks afresh.
        tap(252, 252);
        room.board.markLocked(new Vector());
        tap(396, 252);
        assertEquals(2, ((CellView) ((ConcurrentSkipListMap) room.board.cells.get(1)).get(0)).state);
    }

    @Test
    public void gameDrawsCompletedLineFromOneEndToTheOther() {
        GameScene game = game();
        // This seed starts the column's stroke left of where it ends (the 3.7% case that ran on
        // past the board's end).
        game.board.cursor.random.setSeed(111);
        for (int y = 0; y < 5; y++) {
            tap(252, 252 + 144 * y);
        }
        Bitmap before = screen();
        frames(3);
        Bitmap early = screen();
        assertTrue(changed(before, early, 252, 230) && !changed(before, early, 252, 860));
        frames(15);
        Bitmap done = screen();
        assertTrue(changed(before, done, 252, 230) && changed(before, done, 252, 860));
        assertFalse(changed(before, done, 252, 945));
    }

    @Test
    public void scoreRowsShowColourNameTicketTurnAndThumbAndScroll() {
        bean.playerName = "MMM";
        bean.playerColor = Color.rgb(200, 30, 30);
        GameScene game = game();
        // Alone, the host calls three columns and row 3: four lines, the diagonal one short.
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 5; y++) {
                tap(252 + 144 * x, 252 + 144 * y);
            }
        }
        tap(684, 684);
        tap(828, 684);
        for (int id = 2; id <= 7; id++) {
            Packet join = MessagePool.obtain(1);
            join.text = "P" + id;
            join.param = Color.BLUE;
            game.onPacket(join, id);
        }
        // Row 0 (list at 60,1000, rows 100 high): colour, name, its turn's ticket with lines.
        Bitmap rows = screen();
        assertTrue(near(rows.getPixel(1000, 1010), 200, 30, 30) && ink(rows, 590, 1050));
        assertTrue(near(rows.getPixel(140, 1020), 254, 154, 6) && near(rows.getPixel(140, 1120), 113, 195, 85));
        assertTrue(near(rows.getPixel(90, 1040), 255, 255, 255));
        // Seven rows scroll: row 1 and its (not this turn's) ticket move to the top.
        drag(1450, 1350);
        Bitmap scrolled = screen();
        assertTrue(near(scrolled.getPixel(1000, 1010), 0, 0, 255) && near(scrolled.getPixel(140, 1020), 113, 195, 85));
        drag(1350, 1450);
        // Bingo: the thumb on row 0.
        tap(828, 828);
        frames(1);
        assertTrue(near(screen().getPixel(110, 1050), 230, 180, 20));
    }

    @Test
    public void pressedButtonFadesAndHiddenOneDrawsNothingNorTakesTap() {
        bean.nextScene = 3;
        frames(10);
        GameScene2 lobby = (GameScene2) bean.sceneManager.scene;
        // HISTORY (580,1640) pressed is half seen; then it hides and a tap on it does nothing.
        touch(MotionEvent.ACTION_DOWN, 800, 1740);
        int pressed = screen().getPixel(800, 1660);
        assertTrue(Color.red(pressed) > 110 && Color.red(pressed) < 190 && Color.green(pressed) > 80);
        touch(MotionEvent.ACTION_UP, 800, 1740);
        frames(1);
        assertEquals(GROUND, screen().getPixel(800, 1660));
        touch(MotionEvent.ACTION_DOWN, 800, 1740);
        assertFalse(lobby.historyButton.pressed);
    }

    @Test
    public void strokesOfAllTwelveLinesStayOnTheirLines() {
        PuzzleBoard board = new PuzzleBoard(bean, Layout.GAME_BOARD);
        board.cursor.random.setSeed(60);
        // Every line, one stroke after another; seed 60 gives column 2 a stroke that ran on 141px.
        board.targetMask = 0xFFF;
        int line = -1;
        for (int frame = 0; frame < 300 && !(board.cursor.doneMask == 0xFFF && board.cursor.state == 2); frame++) {
            int begun = board.cursor.doneMask;
            board.update();
            if (board.cursor.doneMask != begun) {
                line = Integer.numberOfTrailingZeros(board.cursor.doneMask & ~begun);
            }
            board.advance(66);
            // A frame too short for a whole pixel leaves the stroke where it is.
            board.advance(1);
            int[] l = Layout.LINE_STROKES[line];
            assertTrue("line " + line, off(board.cursor.curX, l[0], l[2]) <= 12 && off(board.cursor.curY, l[1], l[3]) <= 12);
        }
        assertEquals(2, board.cursor.state);
        assertEquals(0xFFF, board.cursor.doneMask);
    }

    @Test
    public void listScrollsOnlyWithinItsRows() {
        ScrollList list = new ScrollList(bean);
        list.setBounds(Layout.SCORE_LIST);
        ConcurrentSkipListMap rows = new ConcurrentSkipListMap();
        for (int id = 1; id <= 5; id++) {
            rows.put(id, new BingoCard());
        }
        list.setItems(rows);
        scroll(list, 1400, 1100);
        assertEquals(0, list.getScrollOffset());
        rows.put(6, new BingoCard());
        rows.put(7, new BingoCard());
        list.setItems(rows);
        scroll(list, 1400, 1100);
        assertEquals(200, list.getScrollOffset());
        scroll(list, 1100, 1250);
        assertEquals(50, list.getScrollOffset());
        scroll(list, 1100, 1400);
        assertEquals(0, list.getScrollOffset());
    }

    @Test
    public void lobbyRowIsPickedAlsoAfterScrolling() {
        bean.nextScene = 3;
        frames(10);
        GameScene2 lobby = (GameScene2) bean.sceneManager.scene;
        // Twelve hosts in ten rows (list at 60,580, rows 100 high): scrolled 200 down, the row
        // at 1000 is the seventh, taken with a move that does not shift the finger.
        for (int i = 0; i < 12; i++) {
            BingoCard host = new BingoCard();
            host.label = "L" + i;
            host.playerName = "H" + i;
            lobby.listView.items.put(i, host);
        }
        lobby.listView.updateMaxScroll();
        drag(1400, 1200);
        screen();
        touch(MotionEvent.ACTION_DOWN, 540, 1000);
        touch(MotionEvent.ACTION_MOVE, 540, 1000);
        touch(MotionEvent.ACTION_UP, 540, 1000);
        assertEquals("L6", bean.selectedHost);
    }

    /** How far v lies outside the span from a to b. */
    private static int off(int v, int a, int b) {
        return Math.max(0, Math.max(Math.min(a, b) - v, v - Math.max(a, b)));
    }

    private static void scroll(ScrollList list, int from, int to) {
        list.onTouch(500, from, MotionEvent.ACTION_DOWN);
        list.onTouch(500, to, MotionEvent.ACTION_MOVE);
        list.onTouch(500, to, MotionEvent.ACTION_UP);
    }

    private static int[][] ordered() {
        int[][] grid = new int[5][5];
        for (int i = 0; i < 25; i++) {
            grid[i / 5][i % 5] = i + 1;
        }
        return grid;
    }

    private ResultScene room() {
        bean.grid = ordered();
        bean.nextScene = 4;
        frames(10);
        return (ResultScene) bean.sceneManager.scene;
    }

    private GameScene game() {
        room();
        tap(280, 1700);
        frames(30);
        return (GameScene) bean.sceneManager.scene;
    }

    private static void frames(int n) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(33L * n));
    }

    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        bean.sceneManager.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void touch(int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        bean.sceneManager.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(int from, int to) {
        touch(MotionEvent.ACTION_DOWN, 540, from);
        touch(MotionEvent.ACTION_MOVE, 540, to);
        touch(MotionEvent.ACTION_UP, 540, to);
    }

    private static boolean near(int color, int r, int g, int b) {
        return Math.abs(Color.red(color) - r) < 12 && Math.abs(Color.green(color) - g) < 12
                && Math.abs(Color.blue(color) - b) < 12;
    }

    /** A dark pixel (a number or name) within 20 pixels of x, y. */
    private static boolean ink(Bitmap bitmap, int x, int y) {
        for (int i = x - 20; i <= x + 20; i++) {
            for (int j = y - 20; j <= y + 20; j++) {
                if (Color.red(bitmap.getPixel(i, j)) + Color.green(bitmap.getPixel(i, j)) < 60) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether any pixel within 15 pixels of x, y differs between the two screens. */
    private static boolean changed(Bitmap a, Bitmap b, int x, int y) {
        for (int i = x - 15; i <= x + 15; i++) {
            for (int j = y - 15; j <= y + 15; j++) {
                if (a.getPixel(i, j) != b.getPixel(i, j)) {
                    return true;
                }
            }
        }
        return false;
    }
}
