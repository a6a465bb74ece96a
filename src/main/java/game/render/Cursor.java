package game.render;

/**
 * Screen pixels per design pixel (the design screen is 1080x1920). The bitmap scale leaves out the
 * density that decodeResource already applied.
 */
public final class Cursor {
    public float scaleX;
    public float scaleY;
    public float bitmapScaleX;
    public float bitmapScaleY;
    public float cornerRadius;
}
