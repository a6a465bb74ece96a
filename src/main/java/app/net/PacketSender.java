package app.net;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * SocketManager's sender. Until stop() clears running, it takes each task out of the manager's
 * queue, connects to the client's port 9893, writes the packet and closes, then sleeps a few ms.
 */
public final class PacketSender implements Runnable {
    public final SocketManager manager;
    public volatile boolean running = true;

    public PacketSender(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (running) {
            for (Object key : manager.tasks.keySet()) {
                PacketTask task = (PacketTask) manager.tasks.remove(key);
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
            Log.v("TEST", "PacketSender send e:" + e);
        }
    }
}
