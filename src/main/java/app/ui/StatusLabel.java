package app.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;
import com.game.wifibingo.R;

import game.render.BoardRenderer;

/**
 * A centred line of text by state, with dots that count up while it waits: 1 waiting for the
 * host, 2 leaving, 3 the host ended the game, 4 waiting for the others. State 0 draws nothing.
 */
public final class StatusLabel extends BoardRenderer {
    public static final int[] TEXTS = {0, R.string.status_wait_host, R.string.status_leaving,
            R.string.status_host_ended, R.string.status_wait_others};
    public final GameBean bean;

    public StatusLabel(GameBean bean) {
        super(bean);
        this.bean = bean;
    }

    public final void update() {
        this.frameIndex++;
    }

    public final void draw(Canvas canvas) {
        if (this.state < 1 || this.state >= TEXTS.length) {
            return;
        }
        String text = this.bean.getString(TEXTS[this.state]);
        // The host ended the game for good, so that line does not wait.
        if (this.state != 3) {
            text += "...".substring(0, this.frameIndex / 10 % 4);
        }
        drawText(canvas, text, this.offsetX, this.offsetY, getPaint(5));
    }
}
