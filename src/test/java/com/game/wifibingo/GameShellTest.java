/*
 * Drives a fresh MainActivity through its scenes with Robolectric, where time moves only when run
 * advances the paused main looper. Taps go to the sceneManager view in screen pixels. The
 * qualifiers give 360x640 dp at xxhdpi, a 1080x1920 pixel screen, which the tap coordinates and
 * the screen bitmap rely on. Tests that need the menu first wait 1500 ms for the splash to give
 * way. The last test mixes wall-clock time with looper time.
 */
package com.game.wifibingo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import app.bingo.ui.GameScene2;
import app.bingo.ui.LoadingScene;
import app.bingo.ui.MenuScene;
import app.bingo.ui.ResultScene;

import game.render.Scene;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The game shell as MainActivity joins it: scenes, touches, messages, dialogs and links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameShellTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Each test gets its own activity, brought to resumed by setup(), and close destroys it
     * afterwards.
     */
    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs every main-looper message due within the next ms of virtual time; game work posted to
     * the handler happens only inside these calls.
     */
    private void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Scene scene() {
        return activity.gameBean.sceneManager.scene;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event uses meta state 0 and is recycled after dispatch, since obtain takes it from a
        // shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(int x, int y) {
        touch(activity.gameBean.sceneManager, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.gameBean.sceneManager, MotionEvent.ACTION_UP, x, y);
        // The 100 ms after the release lets handler work posted by the tap run before the caller
        // checks anything.
        run(100);
    }

    private void assertLink(int urlId) {
        // getNextStartedActivity consumes the intent it returns, so successive calls check
        // successive links.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(urlId), intent.getDataString());
    }

    private void toLobby() {
        run(1500);
        // The point (540, 1000) lies on the menu's centre line; the 600 ms that follow cover the
        // switch to the lobby.
        tap(540, 1000);
        run(600);
        assertTrue(scene() instanceof GameScene2);
    }

    @Test
    public void launchFadesTheLogoInAndOutThenShowsTheMenu() {
        LoadingScene splash = (LoadingScene) scene();
        List<Integer> states = new ArrayList<>();
        // Samples every 33 ms for at most 100 samples, about 3.3 s. A state is recorded only when
        // it differs from the last one seen, so the list gives the order of states, not their
        // lengths.
        for (int i = 0; i < 100 && scene() == splash; i++) {
            if (states.isEmpty() || states.get(states.size() - 1) != splash.loader.state) {
                states.add(splash.loader.state);
            }
            run(33);
        }
        assertEquals(List.of(2, 1, 3, 4), states);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void menuStripLinksVersionLogoAndBack() throws Exception {
        run(1500);
        MenuScene menu = (MenuScene) scene();
        // The title animation must advance its step over one second of looper time.
        int step = menu.titleAnimation.step;
        run(1000);
        assertTrue(menu.titleAnimation.step > step);
        tap(540, 610);
        assertLink(R.string.more_apps_url);
        tap(340, 1520);
        assertLink(R.string.page_url);
        tap(740, 1520);
        assertLink(R.string.video_url);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        assertEquals("v" + version, menu.versionLabel.text);

        // This tap must lead to LoadingScene within 300 ms and back to MenuScene after another
        // 1500 ms.
        tap(540, 1260);
        run(300);
        assertTrue(scene() instanceof LoadingScene);
        run(1500);
        assertTrue(scene() instanceof MenuScene);
        // On the menu, Back must finish the activity rather than change scene.
        activity.onBackPressed();
        run(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lobbyNameColourRulesAndBack() {
        // Native graphics mode makes the canvas draw real pixels, which screen and nameColumns
        // read.
        toLobby();
        // The starting name reaches past column 300. After the positive button sets the name to
        // "I", its rightmost coloured column must fall between 60 and 200.
        assertTrue(nameColumns() > 300);
        tap(400, 300);
        activity.nameInput.setText("I");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        int right = nameColumns();
        assertTrue(right > 60 && right < 200);

        int swatch = Color.CYAN;
        // The swatch at (160, 300) must not already be cyan, or the later check would pass without
        // the wheel.
        assertNotEquals(swatch, screen().getPixel(160, 300));
        tap(160, 300);
        Dialog wheelDialog = ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) wheelDialog.findViewById(android.R.id.content)).getChildAt(0);
        float cx = wheel.getWidth() / 2f;
        float cy = wheel.getHeight() / 2f;
        // left of the centre is hue 0.5, cyan
        touch(wheel, MotionEvent.ACTION_DOWN, cx - 400, cy);
        touch(wheel, MotionEvent.ACTION_UP, cx - 400, cy);
        touch(wheel, MotionEvent.ACTION_DOWN, cx, cy);
        touch(wheel, MotionEvent.ACTION_UP, cx, cy);
        run(100);
        // After both touch pairs the wheel dialog must be closed and the swatch drawn in exactly
        // Color.CYAN.
        assertFalse(wheelDialog.isShowing());
        assertEquals(swatch, screen().getPixel(160, 300));

        tap(920, 300);
        AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rules), shadowOf(rules).getMessage().toString());

        activity.onBackPressed();
        run(500);
        assertTrue(scene() instanceof MenuScene);
    }

    private Bitmap screen() {
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Only the scene manager is drawn, not the decor view, so just the game canvas ends up in
        // the pixels.
        activity.gameBean.sceneManager.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The rightmost column that the lobby's name fills with its text colour. */
    private int nameColumns() {
        Bitmap bitmap = screen();
        int right = -1;
        // Scans rows 60 to 169 across the full width. Only pixels exactly rgb(0, 210, 255) count,
        // so blended edge pixels are skipped; -1 means the colour was not found.
        for (int y = 60; y < 170; y++) {
            for (int x = 0; x < 1080; x++) {
                if (bitmap.getPixel(x, y) == Color.rgb(0, 210, 255)) {
                    right = Math.max(right, x);
                }
            }
        }
        return right;
    }

    @Test
    public void leaveDialogYesMakesTheRoomLeave() {
        toLobby();
        // The point (640, 300) in the lobby must open the room, a ResultScene, within 600 ms.
        tap(640, 300);
        run(600);
        ResultScene room = (ResultScene) scene();
        activity.onBackPressed();
        run(100);
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.leave), shadowOf(leave).getMessage().toString());
        // The negative button must keep the same room on screen with state 1.
        leave.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(500);
        assertSame(room, scene());
        assertEquals(1, room.state);

        activity.onBackPressed();
        run(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // run(0) runs only messages already due, so state 4 must be set without delay; the menu
        // must then follow within 1000 ms.
        run(0);
        assertEquals(4, room.state);
        run(1000);
        assertTrue(scene() instanceof MenuScene);
    }

    @Test
    public void systemBarsAreHiddenAgainThreeSecondsAfterTheyShow() throws Exception {
        View decor = activity.getWindow().getDecorView();
        int bars = WindowInsets.Type.navigationBars();
        assertFalse(decor.getRootWindowInsets().isVisible(bars));
        // hidden bars at launch must not start the timer: nothing may arrive before shown + 3 s
        Thread.sleep(1000);
        long shown = System.nanoTime();
        activity.getWindow().getInsetsController().show(bars);
        run(10);
        assertTrue(decor.getRootWindowInsets().isVisible(bars));
        // Polls wall-clock time every 10 ms until message 11 is queued, giving up after 8 s. The
        // message must not appear before 2990 ms, just under 3 s, after the bars were shown.
        while (!activity.handler.hasMessages(11) && System.nanoTime() - shown < 8_000_000_000L) {
            Thread.sleep(10);
        }
        assertTrue(activity.handler.hasMessages(11));
        assertTrue((System.nanoTime() - shown) / 1_000_000 >= 2990);
        // 10 ms of looper time delivers message 11, after which the navigation bars must be hidden
        // again.
        run(10);
        assertFalse(decor.getRootWindowInsets().isVisible(bars));
    }
}
