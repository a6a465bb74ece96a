package worker;

import android.os.Handler;
import android.os.Looper;

import app.net.MulticastEndpoint;

/**
 * Runs an endpoint's Looper on its own thread: the client's handler is made on it with the
 * endpoint as callback and sent message 1 (the first search or announcement). It loops until
 * close() quits it. kind (7 for a searching client, 8 for a host) is not needed to do that.
 */
public final class MulticastWorker implements Runnable {
    public final MulticastEndpoint endpoint;
    public final MulticastEndpoint client;

    public MulticastWorker(int kind, MulticastEndpoint endpoint, MulticastEndpoint client) {
        this.endpoint = endpoint;
        this.client = client;
    }

    @Override
    public final void run() {
        Looper.prepare();
        client.handler = new Handler(Looper.myLooper(), endpoint);
        client.handler.sendEmptyMessage(1);
        Looper.loop();
    }
}
