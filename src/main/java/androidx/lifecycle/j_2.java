package androidx.lifecycle;

import android.util.Log;

import app.net.PacketTask;
import app.net.SocketManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * SocketManager's sender. Until stop() clears b, it takes each task out of the manager's queue,
 * connects to the client's port 9893, writes the packet and closes, then sleeps a few ms.
 */
public final class j_2 implements Runnable {
    public final SocketManager a;
    public volatile boolean b = true;

    public j_2(SocketManager manager) {
        this.a = manager;
    }

    @Override
    public final void run() {
        while (b) {
            for (Object key : a.tasks.keySet()) {
                PacketTask task = (PacketTask) a.tasks.remove(key);
                if (task != null) {
                    send(task);
                }
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public final void send(PacketTask task) {
        try (Socket socket = new Socket(task.client.host, 9893)) {
            OutputStream out = socket.getOutputStream();
            out.write(task.packet.serialize());
            out.flush();
        } catch (IOException e) {
            Log.v("TEST", "j_2 send e:" + e);
        }
    }
}
