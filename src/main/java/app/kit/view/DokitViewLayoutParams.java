/*
 * Mutable holder for a view's gravity, position and size, with a toString for logging.
 */
package app.kit.view;

public class DokitViewLayoutParams {
    public int gravity;
    public int height;
    public int width;
    public int x;
    public int y;

    @Override
    public String toString() {
        // The flags entry is written as a constant 0, since the class has no flags field.
        StringBuilder builder = new StringBuilder("DokitViewLayoutParams{flags=");
        builder.append(0).append(", gravity=");
        builder.append(gravity).append(", x=");
        builder.append(x).append(", y=");
        builder.append(y).append(", width=");
        builder.append(width).append(", height=");
        builder.append(height).append('}');
        return builder.toString();
    }
}
