package app.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;

import game.render.BoardRenderer;

/**
 * Fades over 8 ticks with paints 17 to 24. Kind 1 is a black screen: state 3 fades in from black
 * to state 0 (clear), state 1 fades to black and stays black in state 2. Kind 0 is the logo on the
 * ground: state 2 fades the logo in to state 1, state 3 fades it out to state 4.
 */
public final class OverlayView extends BoardRenderer {
    public static final int FADE_FRAMES = 8;
    public final int kind;

    public OverlayView(GameBean bean, int kind) {
        super(bean);
        this.kind = kind;
    }

    public final void tick(long ms) {
        int next;
        if (this.state == 3) {
            next = this.kind == 1 ? 0 : 4;
        } else if (this.state == 1 && this.kind == 1) {
            next = 2;
        } else if (this.state == 2 && this.kind == 0) {
            next = 1;
        } else {
            return;
        }
        this.frameIndex++;
        if (this.frameIndex >= FADE_FRAMES) {
            setState(next);
        }
    }

    public final void draw(Canvas canvas) {
        if (this.kind == 1) {
            int paintId;
            if (this.state == 3) {
                paintId = 17 + this.frameIndex;
            } else if (this.state == 1) {
                paintId = 24 - this.frameIndex;
            } else if (this.state == 2) {
                paintId = 17;
            } else {
                return;
            }
            drawRect(canvas, 0, 0, 1080, 1920, getPaint(paintId));
            return;
        }
        drawImage(canvas, 1, 0, 0);
        int alpha;
        if (this.state == 2) {
            alpha = 255 - getPaint(17 + this.frameIndex).getAlpha();
        } else if (this.state == 1) {
            alpha = 255;
        } else if (this.state == 3) {
            alpha = 255 - getPaint(24 - this.frameIndex).getAlpha();
        } else {
            return;
        }
        drawImageAlpha(canvas, 2, 240, 810, alpha);
    }
}
