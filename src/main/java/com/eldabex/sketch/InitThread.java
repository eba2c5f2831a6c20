/*
 * Thread that builds the user interface and starts the render loop on the drawing canvas. It then
 * shows that canvas, and only after that does it unpause rendering.
 */
package com.eldabex.sketch;

import javax.microedition.lcdui.Display;

final class InitThread extends Thread {
    private Sketch sketch;
    
    InitThread(Sketch sketch) {
        this.sketch = sketch;
    }
    
    public final void run() {
        // buildUi has to come first because the lines after it read sketch.drawCanvas.
        this.sketch.buildUi();
        
        // start controller thread running immediately
        sketch.controller = new RenderLoop(sketch.drawCanvas);
        sketch.controller.start();
        
        Display.getDisplay(sketch).setCurrent(sketch.drawCanvas);
        
        // allow rendering
        sketch.controller.setPaused(false); 
    }
}
