/*
 * Paints one shape in a single color between the start point (x, y) inherited from Shape and the
 * end point (endX, endY); the type code given at construction selects an ellipse, rectangle or
 * triangle, filled or outlined.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GeometricShape extends Shape {
    public static int TYPE_FILL_ARC = 1;
    public static int TYPE_DRAW_ARC = 2;
    public static int TYPE_FILL_RECT = 3;
    public static int TYPE_DRAW_RECT = 4;
    public static int TYPE_FILL_TRIANGLE = 5;
    public float endX;
    public float endY;
    public int color;
    public int type;

    public GeometricShape(int type) {
        this.type = type;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(this.color);
        // Ellipses and rectangles take the smaller coordinates as top-left and the absolute
        // differences as size, so x=50, endX=20 gives left 20, width 30; the triangle uses raw
        // corners (x,y), (endX,y), (endX,endY); an unknown type draws nothing.
        if (this.type == TYPE_FILL_ARC)
            graphics.fillArc((int) Math.min(x, endX), (int) Math.min(y,
                    endY), (int) Math.abs(endX - x), (int) Math.abs(endY
                    - y), 0, 360);
        else if (this.type == TYPE_DRAW_ARC)
            graphics.drawArc((int) Math.min(x, endX), (int) Math.min(y,
                    endY), (int) Math.abs(endX - x), (int) Math.abs(endY
                    - y), 0, 360);
        else if (this.type == TYPE_FILL_RECT)
            graphics.fillRect((int) Math.min(x, endX), (int) Math.min(y,
                    endY), (int) Math.abs(endX - x), (int) Math.abs(endY
                    - y));
        else if (this.type == TYPE_DRAW_RECT)
            graphics.drawRect((int) Math.min(x, endX), (int) Math.min(y,
                    endY), (int) Math.abs(endX - x), (int) Math.abs(endY
                    - y));
        else if (this.type == TYPE_FILL_TRIANGLE)
            graphics.fillTriangle(x, y, (int) endX, y, (int) endX,
                    (int) endY);
    }
}
