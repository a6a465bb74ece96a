/*
 * Draws one text string at its offset: state 1 uses paint 15, state 2 draws paint 7 first and
 * paint 6 over it, and other states draw nothing.
 */
package app.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;

import game.render.BoardRenderer;

public final class TextLabel extends BoardRenderer {
    public String text;

    public TextLabel(GameBean bean) {
        super(bean);
    }

    public final void draw(Canvas canvas) {
        if (this.state == 1) {
            drawText(canvas, this.text, this.offsetX, this.offsetY, getPaint(15));
        } else if (this.state == 2) {
            drawText(canvas, this.text, this.offsetX, this.offsetY, getPaint(7));
            drawText(canvas, this.text, this.offsetX, this.offsetY, getPaint(6));
        }
    }
}
