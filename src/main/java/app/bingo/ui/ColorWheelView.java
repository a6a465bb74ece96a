/*
 * Draws a hue ring with a filled center circle, the thumb, showing the current color, and turns
 * touches into color picks. Touching anywhere outside the thumb sets the thumb color from the
 * touch angle. Pressing the thumb and releasing on it reports that color to the listener. onDraw
 * and onTouchEvent rely on the center, radii and bounds that onMeasure computes.
 */
package app.bingo.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public final class ColorWheelView extends View {

    public final ColorSelectListener listener;
    public final Paint ringPaint;
    public final Paint thumbPaint;
    public float centerX, centerY;
    public float thumbRadius;
    public RectF wheelBounds;
    public boolean dragging, selected;

    public ColorWheelView(Context context, WheelColorListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        // The gradient is centered at the origin because onDraw first translates the canvas to the
        // view center; its stops are the same table hueToColor blends, so a pick matches the ring
        // under the finger.
        SweepGradient shader = new SweepGradient(0, 0, ColorPickerDialog.hueColors, null);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setShader(shader);
        ringPaint.setStyle(Paint.Style.STROKE);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(initialColor);
    }

    @Override public void onDraw(Canvas canvas) {
        canvas.translate(centerX, centerY);
        canvas.drawOval(wheelBounds, ringPaint);
        canvas.drawCircle(0, 0, thumbRadius, thumbPaint);
        // While dragging, a stroked halo is drawn around the thumb, opaque while the finger is
        // over it and half transparent otherwise; setAlpha changes the paint color, so the saved
        // color is restored afterwards.
        if (dragging) {
            int prev = thumbPaint.getColor();
            thumbPaint.setStyle(Paint.Style.STROKE);
            thumbPaint.setAlpha(selected ? 255 : 128);
            canvas.drawCircle(0, 0, thumbRadius + thumbPaint.getStrokeWidth(), thumbPaint);
            thumbPaint.setStyle(Paint.Style.FILL);
            thumbPaint.setColor(prev);
        }
    }

    @Override public void onMeasure(int w, int h) {
        super.onMeasure(w, h);
        // Sizes come from the smaller side; for 600x900, the center is (300,450), ring stroke 100,
        // thumb radius 100, and ring radius (600-100)/2 = 250, so the ring's outer edge meets the
        // short side.
        int dim = getMeasuredWidth();
        if (dim > getMeasuredHeight()) dim = getMeasuredHeight();
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        ringPaint.setStrokeWidth(dim / 6);
        thumbPaint.setStrokeWidth(dim / 30);
        thumbRadius = dim / 6;
        float r = (dim - ringPaint.getStrokeWidth()) * 0.5f;
        wheelBounds = new RectF(-r, -r, r, r);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        boolean inArc = Math.sqrt(dx * dx + dy * dy) <= thumbRadius;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (selected != inArc) {
                        selected = inArc;
                        invalidate();
                        return true;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                dragging = inArc;
                if (inArc) {
                    selected = true;
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    if (inArc) listener.onColorSelected(thumbPaint.getColor());
                    dragging = false;
                    invalidate();
                    return true;
                }
                return true;
            default:
                return true;
        }
        // Reached by a move without a drag or a press outside the thumb: atan2 divided by 2π gives
        // -0.5..0.5, negatives wrap by adding 1, so equal dx and dy give 0.125.
        float angle = (float) Math.atan2(dy, dx) / 6.283185f;
        if (angle < 0.0f) angle += 1.0f;
        thumbPaint.setColor(ColorPickerDialog.hueToColor(angle));
        invalidate();
        return true;
    }
}
