/*
 * Base class for screen elements that draw onto a Canvas in design coordinates. Every draw helper
 * multiplies the given positions and sizes by the shared scale object's scaleX and scaleY before
 * drawing. Images and paints are built lazily by numeric id and kept in the two caches taken from
 * the bean, so each id is decoded or configured once and later calls return the same shared
 * object. A hit box plus an offset define the rectangle that hitTest checks, and setState restarts
 * the frame counter whenever the state is set.
 */
package game.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.game.core.GameBean;
import com.game.wifibingo.R;

import cache.ResourceCache;

public abstract class BoardRenderer {
    /**
     * Frame counter for the current state; setState puts it back to 0, and nothing in this class
     * advances it.
     */
    public int frameIndex;
    /**
     * Left, top, right and bottom edges read by hitTest. It starts empty, so hitTest throws
     * ArrayIndexOutOfBoundsException until setHitBox supplies at least four values.
     */
    public int[] hitBox;
    /**
     * Added to the hit box edges in hitTest and set together with offsetY by setOffset, so the
     * same hit box can be moved without rewriting it.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Both caches come from the bean, so every renderer built from the same bean shares the same
     * decoded images and configured paints.
     */
    public final ResourceCache imageCache;
    public final ResourceCache paintCache;
    public int state;
    /**
     * Holds the scaleX and scaleY factors that map design coordinates to canvas pixels, plus the
     * corner radius and the bitmap scale factors used by drawRoundRect and getImage.
     */
    public final Cursor scale;

    public BoardRenderer(GameBean bean) {
        this.hitBox = new int[0];
        this.imageCache = bean.imageCache;
        this.paintCache = bean.paintCache;
        this.scale = bean.scale;
    }

    /**
     * Only the position is scaled; the image is drawn at its intrinsic size because getImage
     * already scaled the bitmap once when it was decoded. Example: with scaleX 1.5, x 100 puts the
     * left edge at 150.
     */
    public final void drawImage(Canvas canvas, int imageId, int x, int y) {
        Drawable image = getImage(imageId);
        int intrinsicWidth = image.getIntrinsicWidth();
        int intrinsicHeight = image.getIntrinsicHeight();
        // The save and restore pair keeps this draw from leaving any canvas state behind for the
        // next helper.
        canvas.save();
        Cursor cursor = this.scale;
        int left = (int) (x * cursor.scaleX);
        int top = (int) (y * cursor.scaleY);
        image.setBounds(left, top, intrinsicWidth + left, intrinsicHeight + top);
        image.draw(canvas);
        canvas.restore();
    }

    /**
     * The drawable is the shared cached instance, so its alpha is changed only around this single
     * draw.
     */
    public final void drawImageAlpha(Canvas canvas, int imageId, int x, int y, int alpha) {
        Drawable image = getImage(imageId);
        int intrinsicWidth = image.getIntrinsicWidth();
        int intrinsicHeight = image.getIntrinsicHeight();
        image.setAlpha(alpha);
        canvas.save();
        Cursor cursor = this.scale;
        int left = (int) (x * cursor.scaleX);
        int top = (int) (y * cursor.scaleY);
        image.setBounds(left, top, intrinsicWidth + left, intrinsicHeight + top);
        image.draw(canvas);
        canvas.restore();
        // Puts the alpha back to fully opaque; without this, every later drawImage of the same id
        // would inherit the faded alpha.
        image.setAlpha(255);
    }

    /**
     * Kind 1 paints treat width and height as half-extents around (x, y); any other kind treats
     * (x, y) as the top-left corner. Example: x 100, width 20, scaleX 2 gives left and right edges
     * of 160 and 240 for kind 1, and 200 and 240 otherwise.
     */
    public final void drawRect(Canvas canvas, float x, float y, float width, float height, OutlinePaint paint) {
        Cursor cursor = this.scale;
        float left = cursor.scaleX * x;
        float top = cursor.scaleY * y;
        float scaledWidth = cursor.scaleX * width;
        float scaledHeight = cursor.scaleY * height;
        canvas.save();
        // kind 1: rectangle centred on (x, y) with half-extents width/height
        if (paint.kind == 1) {
            canvas.drawRect(left - scaledWidth, top - scaledHeight, left + scaledWidth, top + scaledHeight, paint);
        } else {
            canvas.drawRect(left, top, left + scaledWidth, top + scaledHeight, paint);
        }
        canvas.restore();
    }

    /**
     * Uses the same kind rule as drawRect, but fills the paint's own roundBounds rectangle instead
     * of allocating a new RectF for each call.
     */
    public final void drawRoundRect(Canvas canvas, int x, int y, int w, int h, OutlinePaint paint) {
        Cursor cursor = this.scale;
        float scaleX = cursor.scaleX;
        float left = ((float) x) * scaleX;
        float scaleY = cursor.scaleY;
        float top = ((float) y) * scaleY;
        float width = ((float) w) * scaleX;
        float height = ((float) h) * scaleY;
        RectF roundBounds = paint.roundBounds;
        if (paint.kind == 1) {
            roundBounds.set(left - width, top - height, left + width, top + height);
        } else {
            roundBounds.set(left, top, left + width, top + height);
        }
        // The corner radius is capped at the smaller of the scaled width and height so the corners
        // cannot exceed the shape. Example: width 80, height 30 and cornerRadius 40 give a radius
        // of 30.
        float roundRadius = cursor.cornerRadius;
        if (width > height) {
            if (roundRadius > height) {
                roundRadius = height;
            }
        } else if (roundRadius > width) {
            roundRadius = width;
        }
        canvas.save();
        canvas.drawRoundRect(roundBounds, roundRadius, roundRadius, paint);
        canvas.restore();
    }

    /**
     * Turns the y argument into a baseline that depends on the paint's alignment. A null string or
     * null paint draws nothing and only logs a verbose message under the tag TEST.
     */
    public final void drawText(Canvas canvas, String str, int x, int y, OutlinePaint paint) {
        String messageTag;
        if (str == null) {
            messageTag = "drawText == null";
        } else {
            if (paint != null) {
                Cursor cursor = this.scale;
                float scaledX = cursor.scaleX * ((float) x);
                float scaledY = cursor.scaleY * ((float) y);
                float top;
                // For centred paints x stays the horizontal centre and the baseline moves down by
                // half the measured text height, so y marks the text's vertical middle. Example:
                // bounds height 30 and scaled y 100 give a baseline at 115.
                if (paint.getTextAlign() == Paint.Align.CENTER) {
                    paint.getTextBounds(str, 0, str.length(), paint.textBounds);
                    top = scaledY + ((float) (paint.textBounds.height() / 2));
                } else {
                    paint.getTextBounds(str, 0, str.length(), paint.textBounds);
                    scaledX -= (float) paint.textBounds.left;
                    top = scaledY - paint.textBounds.top;
                }
                canvas.save();
                canvas.drawText(str, scaledX, top, paint);
                canvas.restore();
                return;
            }
            messageTag = "paint==null";
        }
        Log.v("TEST", messageTag);
    }

    /**
     * Returns the cached drawable for the id; on a miss it decodes the mapped resource, scales it,
     * wraps it and caches it under that id. Ids with no case, such as 0, 29 to 31, 33 and 36, fall
     * back to the launcher icon.
     */
    public final Drawable getImage(int imageId) {
        ResourceCache images = this.imageCache;
        Drawable drawable = (Drawable) images.entries.get(imageId);
        if (drawable != null) {
            return drawable;
        }
        int resId;
        switch (imageId) {
            case 1:
                resId = R.drawable.ground;
                break;
            case 2:
                resId = R.raw.logo;
                break;
            case 3:
                resId = R.raw.icon_logo;
                break;
            case 4:
                resId = R.raw.title;
                break;
            case 5:
                resId = R.raw.name;
                break;
            case 6:
                resId = R.raw.start;
                break;
            case 7:
                resId = R.raw.fb;
                break;
            case 8:
                resId = R.raw.youtube;
                break;
            case 9:
                resId = R.raw.create;
                break;
            case 10:
                resId = R.raw.join;
                break;
            case 11:
                resId = R.raw.question;
                break;
            case 12:
                resId = R.raw.search;
                break;
            case 13:
                resId = R.raw.book;
                break;
            case 14:
                resId = R.raw.icon_book;
                break;
            case 15:
                resId = R.raw.refresh;
                break;
            case 16:
                resId = R.raw.thumb;
                break;
            case 17:
                resId = R.raw.turn01;
                break;
            case 18:
                resId = R.raw.turn02;
                break;
            case 19:
                resId = R.raw.again;
                break;
            case 20:
                resId = R.raw.cm_bg;
                break;
            case 21:
                resId = R.raw.cm_talkie;
                break;
            case 22:
                resId = R.raw.cm_photo;
                break;
            case 23:
                resId = R.raw.cm_keyboard;
                break;
            case 24:
                resId = R.raw.cm_webcam;
                break;
            case 25:
                resId = R.raw.cm_mouse;
                break;
            case 26:
                resId = R.raw.cm_bingo;
                break;
            case 27:
                resId = R.raw.cm_chat;
                break;
            case 28:
                resId = R.raw.cm_camera;
                break;
            case 32:
                resId = R.raw.cm_bigtwo;
                break;
            case 34:
                resId = R.raw.cm_avalon;
                break;
            case 35:
                resId = R.raw.cm_mahjong;
                break;
            case 37:
                resId = R.raw.cm_black;
                break;
            case 38:
                resId = R.raw.cm_screen;
                break;
            default:
                resId = R.mipmap.ic_launcher;
                break;
        }
        GameBean bean = images.bean;
        Cursor cursor = bean.scale;
        // Scaling happens once here with the bitmap scale factors, which is why drawImage uses the
        // intrinsic size without multiplying again.
        Matrix matrix = new Matrix();
        matrix.postScale(cursor.bitmapScaleX, cursor.bitmapScaleY);
        Bitmap bitmap = BitmapFactory.decodeResource(bean.getResources(), resId);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bean.getResources(), scaled);
        // createBitmap can hand back the source bitmap itself, so the source is recycled only when
        // the scaled bitmap is a different object; the drawable keeps using the scaled one.
        if (bitmap.hashCode() != scaled.hashCode()) {
            bitmap.recycle();
        }
        images.entries.put(imageId, bitmapDrawable);
        return bitmapDrawable;
    }

    /**
     * Returns the cached paint for the id or builds and caches a new one. Text and stroke paints
     * take scaleX as their factor, so text size and stroke width follow the screen scale; kind 1
     * marks the fill paints that drawRect and drawRoundRect centre on their point.
     */
    public final OutlinePaint getPaint(int paintId) {
        ResourceCache paints = this.paintCache;
        OutlinePaint paint = (OutlinePaint) paints.entries.get(paintId);
        if (paint != null) {
            return paint;
        }
        float factor = paints.bean.scale.scaleX;
        switch (paintId) {
            case 1:
                paint = new OutlinePaint(255, 0, 0, 0);
                break;
            case 2:
                OutlinePaint outlinePaint2 = new OutlinePaint(200, 6, 154, 254);
                outlinePaint2.kind = 1;
                paint = outlinePaint2;
                break;
            case 3:
                OutlinePaint outlinePaint3 = new OutlinePaint(255, 245, 149, 99);
                outlinePaint3.kind = 1;
                paint = outlinePaint3;
                break;
            case 4:
                OutlinePaint outlinePaint4 = new OutlinePaint(255, 149, 149, 149);
                outlinePaint4.kind = 1;
                paint = outlinePaint4;
                break;
            case 5:
                // The five-argument constructor gives an opaque bold text paint whose size is the
                // last argument times factor, here 40 times factor.
                OutlinePaint outlinePaint5 = new OutlinePaint(factor, 0, 0, 0, 40);
                outlinePaint5.setTextAlign(Paint.Align.CENTER);
                paint = outlinePaint5;
                break;
            case 6:
                OutlinePaint outlinePaint6 = new OutlinePaint(factor, 0, 210, 255, 80);
                outlinePaint6.setTextAlign(Paint.Align.LEFT);
                paint = outlinePaint6;
                break;
            case 7:
                OutlinePaint outlinePaint7 = new OutlinePaint(factor, 255, 255, 255, 80);
                outlinePaint7.setTextAlign(Paint.Align.LEFT);
                // The colour set by the constructor is overwritten with opaque black, and the
                // stroke style makes this paint draw outlined text whose stroke width also scales
                // with factor.
                outlinePaint7.setARGB(255, 0, 0, 0);
                outlinePaint7.setStyle(Paint.Style.STROKE);
                outlinePaint7.setStrokeWidth(10.0f * factor);
                paint = outlinePaint7;
                break;
            case 8:
                OutlinePaint outlinePaint8 = new OutlinePaint(255, 107, 165, 15);
                outlinePaint8.kind = 1;
                paint = outlinePaint8;
                break;
            case 9:
                OutlinePaint outlinePaint9 = new OutlinePaint(factor, 255, 255, 255, 60);
                outlinePaint9.setTextAlign(Paint.Align.CENTER);
                paint = outlinePaint9;
                break;
            case 10:
                OutlinePaint outlinePaint10 = new OutlinePaint(255, 190, 27, 65);
                outlinePaint10.kind = 1;
                paint = outlinePaint10;
                break;
            case 11:
                OutlinePaint outlinePaint11 = new OutlinePaint(factor, 255, 255, 255, 60);
                outlinePaint11.setTextAlign(Paint.Align.CENTER);
                paint = outlinePaint11;
                break;
            case 12:
                paint = new OutlinePaint(155, 0, 0, 0);
                break;
            case 13:
                EmbossMaskFilter emboss = new EmbossMaskFilter(new float[]{1.0f, 1.0f, 1.0f}, 0.4f, 6.0f, 3.5f);
                OutlinePaint outlinePaint13 = new OutlinePaint(255, 63, 63, 242);
                outlinePaint13.setStrokeWidth(10.0f * factor);
                outlinePaint13.setMaskFilter(emboss);
                outlinePaint13.setDither(true);
                outlinePaint13.setStyle(Paint.Style.STROKE);
                outlinePaint13.setStrokeJoin(Paint.Join.ROUND);
                outlinePaint13.setStrokeCap(Paint.Cap.ROUND);
                paint = outlinePaint13;
                break;
            case 14:
                OutlinePaint outlinePaint14 = new OutlinePaint(255, 80, 205, 228);
                outlinePaint14.setStrokeWidth(20.0f * factor);
                outlinePaint14.setDither(true);
                outlinePaint14.setStyle(Paint.Style.STROKE);
                outlinePaint14.setStrokeJoin(Paint.Join.ROUND);
                outlinePaint14.setStrokeCap(Paint.Cap.ROUND);
                paint = outlinePaint14;
                break;
            case 15:
                OutlinePaint outlinePaint15 = new OutlinePaint(factor, 0, 0, 0, 40);
                outlinePaint15.setTextAlign(Paint.Align.RIGHT);
                paint = outlinePaint15;
                break;
            case 16:
                paint = new OutlinePaint(255, 0, 0, 0);
                break;
            // Ids 17 to 24 share one case: black with alpha falling by 30 per id, so 17 gives 255,
            // 20 gives 165 and 24 gives 45.
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                paint = new OutlinePaint(255 - ((paintId - 17) * 30), 0, 0, 0);
                break;
            case 25:
                OutlinePaint outlinePaint16 = new OutlinePaint(255, 113, 195, 85);
                outlinePaint16.kind = 1;
                paint = outlinePaint16;
                break;
            case 26:
                OutlinePaint outlinePaint17 = new OutlinePaint(255, 254, 154, 6);
                outlinePaint17.kind = 1;
                paint = outlinePaint17;
                break;
            case 27:
                OutlinePaint outlinePaint18 = new OutlinePaint(factor, 255, 255, 255, 5);
                outlinePaint18.setStrokeWidth(5.0f * factor);
                outlinePaint18.setStyle(Paint.Style.STROKE);
                outlinePaint18.setStrokeJoin(Paint.Join.ROUND);
                outlinePaint18.setStrokeCap(Paint.Cap.ROUND);
                paint = outlinePaint18;
                break;
            default:
                break;
        }
        paints.entries.put(paintId, paint);
        return paint;
    }

    /**
     * Uses strict comparisons, so a point exactly on an edge counts as outside. Example: hit box
     * {10, 20, 110, 60} with offset (5, 0) accepts x from 16 to 114 and y from 21 to 59.
     */
    public final boolean hitTest(int x, int y) {
        return x > this.hitBox[0] + this.offsetX && x < this.hitBox[2] + this.offsetX && y > this.hitBox[1] + this.offsetY && y < this.hitBox[3] + this.offsetY;
    }

    // Saves the canvas and clips it; the caller restores it.
    public final void clipArea(Canvas canvas, int x, int y, int w, int h) {
        // The clip stays in force for all later draw helpers, since they only save and restore
        // around their own drawing.
        Cursor cursor = this.scale;
        float f = ((float) x) * cursor.scaleX;
        float f2 = ((float) y) * cursor.scaleY;
        canvas.save();
        canvas.clipRect(f, f2, (((float) w) * cursor.scaleX) + f, (((float) h) * cursor.scaleY) + f2);
    }

    /**
     * Copies the array, so later changes to the caller's array do not move the hit box; hitTest
     * reads only the first four entries.
     */
    public final void setHitBox(int[] box) {
        this.hitBox = new int[box.length];
        for (int i = 0; i < box.length; i++) {
            this.hitBox[i] = box[i];
        }
    }

    /**
     * Reads only the first two entries; a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public final void setOffset(int[] offset) {
        this.offsetX = offset[0];
        this.offsetY = offset[1];
    }

    /**
     * The frame counter restarts at 0 even when the new state equals the current one.
     */
    public final void setState(int state) {
        this.frameIndex = 0;
        this.state = state;
    }
}
