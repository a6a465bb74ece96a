/*
 * Paint subclass that carries reusable scratch rectangles and a kind flag next to the usual Paint
 * settings. The renderer measures text into textBounds and lays out rounded rectangles in
 * roundBounds, so drawing allocates no new rectangles. Every constructor turns antialiasing on.
 */
package game.render;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public final class OutlinePaint extends Paint {
    public int kind;
    public final Rect textBounds;
    public final RectF roundBounds;

    public OutlinePaint(int alpha, int red, int green, int blue) {
        this.textBounds = new Rect();
        this.roundBounds = new RectF();
        this.setAntiAlias(true);
        this.setARGB(alpha, red, green, blue);
    }

    public OutlinePaint(int color) {
        this.textBounds = new Rect();
        this.roundBounds = new RectF();
        this.setColor(color);
        this.setAntiAlias(true);
    }

    /**
     * Builds an opaque bold text paint whose size is textSize multiplied by scale.
     */
    public OutlinePaint(float scale, int red, int green, int blue, int textSize) {
        this.textBounds = new Rect();
        this.roundBounds = new RectF();
        this.setAntiAlias(true);
        this.setTypeface(Typeface.DEFAULT_BOLD);
        this.setARGB(255, red, green, blue);
        this.setTextSize((float) textSize * scale);
    }
}
