package game.render;

// Floating-point point coordinate.
public final class PointD {
    /**
     * Plain mutable fields with no checks. Both start at 0.0.
     */
    public double coordX;
    public double coordY;
}
