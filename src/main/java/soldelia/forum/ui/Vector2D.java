package soldelia.forum.ui;

/**
 * A point or offset on the photo-edit canvas, used by DecoTextView for moving and scaling a
 * decoration by touch.
 */
public class Vector2D {
    private float x;
    private float y;

    public Vector2D() {
    }

    public Vector2D(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Distance from the origin. */
    public float getLength() {
        return calDistance(x, y);
    }

    /** Length of the vector (dx, dy), e.g. the diagonal of a dx by dy box. */
    public static float calDistance(float dx, float dy) {
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** lhs - rhs. */
    public static Vector2D subtract(Vector2D lhs, Vector2D rhs) {
        return new Vector2D(lhs.x - rhs.x, lhs.y - rhs.y);
    }
}
