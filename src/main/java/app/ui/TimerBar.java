package app.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;

import game.render.BoardRenderer;

/**
 * A plain image by state. Kind 0: the background ground (state 0) or the title (state 1). Kind 1:
 * the page (1) and video (2) links, the "join" heading (3) and the history marker (4).
 */
public final class TimerBar extends BoardRenderer {
    public final int kind;

    public TimerBar(GameBean bean, int kind) {
        super(bean);
        this.kind = kind;
    }

    public final void draw(Canvas canvas) {
        int imageId;
        if (this.kind == 0) {
            if (this.state == 0) {
                drawImage(canvas, 1, 0, 0);
                return;
            }
            if (this.state != 1) {
                return;
            }
            imageId = 4;
        } else {
            switch (this.state) {
                case 1:
                    imageId = 7;
                    break;
                case 2:
                    imageId = 8;
                    break;
                case 3:
                    imageId = 10;
                    break;
                case 4:
                    imageId = 14;
                    break;
                default:
                    return;
            }
        }
        drawImage(canvas, imageId, this.offsetX, this.offsetY);
    }
}
