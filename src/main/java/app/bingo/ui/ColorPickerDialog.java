/*
 * Builds a dialog whose content is a color wheel, and maps a position 0..1 around that wheel to a
 * color by blending neighbouring entries of a seven-stop table that starts and ends with red.
 */
package app.bingo.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

public final class ColorPickerDialog extends Dialog {

    public static final int[] hueColors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
    public final ColorSelectListener listener;
    public final int initialColor;

    /**
     * Clamps values outside 0..1, then splits hue*6 into a segment index 0..5 and a fraction, and
     * blends each ARGB channel linearly; for 0.25, scaled is 1.5, so magenta and blue are blended
     * halfway, giving red 128, green 0, blue 255.
     */
    public static int hueToColor(float hue) {
        int[] colors = hueColors;
        if (hue <= 0.0f) {
            return colors[0];
        }
        if (hue >= 1.0f) {
            return colors[6];
        }
        float scaled = hue * 6;
        int index = (int) scaled;
        float frac = scaled - index;
        int c1 = colors[index];
        int c2 = colors[index + 1];
        int a = Math.round(((float) (Color.alpha(c2) - Color.alpha(c1))) * frac) + Color.alpha(c1);
        int r = Math.round(((float) (Color.red(c2) - Color.red(c1))) * frac) + Color.red(c1);
        int g = Math.round(((float) (Color.green(c2) - Color.green(c1))) * frac) + Color.green(c1);
        int b = Math.round(((float) (Color.blue(c2) - Color.blue(c1))) * frac) + Color.blue(c1);
        return Color.argb(a, r, g, b);
    }

    public ColorPickerDialog(Context context, ColorSelectListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.initialColor = initialColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WheelColorListener cb = new WheelColorListener(this);
        ColorWheelView wheel = new ColorWheelView(getContext(), cb, initialColor);
        setContentView(wheel);
        setTitle("Pick a Color");
    }
}
