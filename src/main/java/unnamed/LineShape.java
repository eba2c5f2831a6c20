package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LineShape extends Shape {
    public float endX;
    public float endY;
    public int color;
    public boolean dashed;

    public LineShape(boolean dashed) {
        this.dashed = dashed;
    }

    public final void paint(Graphics graphics) {
        graphics.setColor(this.color);
        // The style is reset afterwards so later drawing on this Graphics is not dotted.
        graphics.setStrokeStyle(this.dashed ? Graphics.DOTTED : Graphics.SOLID);
        graphics.drawLine(x, y, (int) this.endX, (int) this.endY);
        graphics.setStrokeStyle(Graphics.SOLID);
    }

}
