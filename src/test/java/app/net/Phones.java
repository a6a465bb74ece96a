package app.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.game.wifibingo.MainActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Phones for the Wi-Fi tests: each is a MainActivity with its own bean, all on one machine. Only
 * one TCP listener fits on port 9893 there, so the relay holds it: it reads each packet as
 * SocketManager does and hands it to the phone it is addressed to (the host is id 1 to its players).
 */
final class Phones implements Runnable {
    final ServerSocket server;
    volatile SocketManager host;
    volatile SocketManager player;

    Phones() throws IOException {
        server = new ServerSocket(9893);
        new Thread(this).start();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                Packet packet = host.readPacket(new BufferedInputStream(socket.getInputStream()));
                SocketManager to = packet.targetId == 1 ? host : player;
                to.sink.onPacket(packet, to.findClient(socket).id);
            } catch (IOException e) {
                // closed at the end of the test
            }
        }
    }

    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs frames until the condition holds; the network works in real time meanwhile. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
            Thread.sleep(3);
        }
    }

    static void frames(int count) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * count));
    }

    /** A tap at design coordinates (the screen is 1080x1920, so they are screen pixels too). */
    static void tap(MainActivity phone, int x, int y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            phone.gameBean.sceneManager.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Taps the centre of a box {left, top, right, bottom} placed at an offset {x, y}. */
    static void tap(MainActivity phone, int[] offset, int[] box) {
        tap(phone, offset[0] + (box[0] + box[2]) / 2, offset[1] + (box[1] + box[3]) / 2);
    }

    void close() throws IOException {
        server.close();
    }
}
