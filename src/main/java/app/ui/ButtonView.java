/*
 * Draws one button each frame from the state and offsets held in BoardRenderer. A switch on state
 * picks an image id, and pressed then chooses between half alpha and a plain draw. State 4 instead
 * fills its hit box with paint. setPressed only stores the flag, so the next render shows the
 * change.
 */
package app.ui;

import android.graphics.Canvas;

import com.game.core.GameBean;

import game.render.BoardRenderer;
import game.render.OutlinePaint;

/**
 * A button drawn as its state's image, at half alpha while pressed. State 4 is the colour swatch:
 * a round rect of the hit box in paint. State 0 draws nothing.
 */
public final class ButtonView extends BoardRenderer {
    public boolean pressed;
    public OutlinePaint paint;

    public ButtonView(GameBean bean) {
        super(bean);
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public final void render(Canvas canvas) {
        int imageId;
        switch (this.state) {
            case 1:
                imageId = 3;
                break;
            case 2:
                imageId = 6;
                break;
            case 3:
                imageId = 5;
                break;
            case 4:
                // The rect starts at the offset plus the box's left and top, and its size is right
                // minus left by bottom minus top; a box {0, 0, 200, 200} at offset (60, 200) gives
                // a 200x200 rect at (60, 200).
                drawRoundRect(canvas, this.offsetX + this.hitBox[0], this.offsetY + this.hitBox[1],
                        this.hitBox[2] - this.hitBox[0], this.hitBox[3] - this.hitBox[1], this.paint);
                // Returning here skips the pressed branch, so the swatch is drawn the same whether
                // or not it is pressed.
                return;
            case 5:
                imageId = 9;
                break;
            case 6:
                imageId = 11;
                break;
            case 7:
                imageId = 12;
                break;
            case 8:
                imageId = 13;
                break;
            case 9:
                imageId = 15;
                break;
            case 10:
                imageId = 19;
                break;
            case 11:
                imageId = 17;
                break;
            case 12:
                imageId = 18;
                break;
            // Any state outside 1 to 12 draws nothing.
            default:
                return;
        }
        // 128 of 255 is the half alpha used for a pressed button.
        if (this.pressed) {
            drawImageAlpha(canvas, imageId, this.offsetX, this.offsetY, 128);
        } else {
            drawImage(canvas, imageId, this.offsetX, this.offsetY);
        }
    }
}
