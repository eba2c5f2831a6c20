package com.eldabex.sketch;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    private Image logoImage, iconImage;
    private int canvasWidth, canvasHeight;
    
    public SplashCanvas() {
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        
        try {
            logoImage = Image.createImage("/images/wave129.png");
            iconImage = Image.createImage("/icons/sketch32.png");
        }
        catch (Exception ignore) {
        }
    }
    
    protected final void paint(Graphics g) {
        if (iconImage != null && logoImage != null) {
            int xpos = this.getWidth() / 2;
            int ypos = this.getHeight() / 2;
            
            g.drawImage(logoImage, xpos, ypos - 5, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawImage(iconImage, xpos, ypos + 5, Graphics.TOP | Graphics.HCENTER);
        }
        else if (logoImage != null) {
            g.drawImage(logoImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        else if (iconImage != null) {
            g.drawImage(iconImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        
        // Anchoring BOTTOM|RIGHT at (width, height) puts the bottom-right corner of the text on
        // the canvas corner.
        g.drawString(Sketch.copyright, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
