/*
 * Drawable item with an anchor point; subclasses supply paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Shape {
    public int x;
    public int y;

    public abstract void paint(Graphics g);
}
