/*
 * Shows a loading overlay and leaves for scene 2 when it ends. update starts the overlay and waits
 * for it to report state 1. It then holds for five updates, starts the closing state 3 and waits
 * for state 4, while tick keeps the overlay advancing.
 */
package app.bingo.ui;

import android.graphics.Canvas;

import app.ui.OverlayView;

import com.game.core.GameBean;

import game.render.BoardRenderer;
import game.render.Scene;

public final class LoadingScene extends Scene {

    public OverlayView loader;
    public int frameCount;

    public LoadingScene(GameBean gameBean) {
        super(gameBean);
    }

    @Override
    public final void update() {
        final int b = this.phase;
        final GameBean a = this.bean;
        if (b == 0) {
            this.loader.setState(2);
            this.phase = 1;
        } else if (b == 1) {
            BoardRenderer loading = this.loader;
            if (loading.state == 1) {
                loading.setState(1);
                this.phase = 2;
            }
        } else if (b == 2) {
            // The closing state starts on the fifth update spent in phase 2.
            final int frameCount = this.frameCount + 1;
            this.frameCount = frameCount;
            if (frameCount == 5) {
                this.loader.setState(3);
                this.phase = 3;
            }
        } else if (b == 3) {
            if (this.loader.state == 4) a.nextScene = 2;
        }
    }

    @Override
    public final void draw(final Canvas canvas) {
        this.loader.draw(canvas);
    }

    @Override
    public final void onCreate() {
        this.loader = new OverlayView(this.bean, 0);
    }

    @Override
    public final void tick(final long n) {
        this.loader.tick(n);
    }
}
