/*
 * Builds a form telling the user that the number of drawn items is limited, and showing where to
 * get the full version. The constructor appends a banner image, small-text items and a link item,
 * then registers the form as its own command listener. Back is the only command handled, and it
 * returns to the drawing canvas through Sketch.
 */
package com.eldabex.sketch;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Spacer;

public final class BuyScreen extends Form implements CommandListener {
    protected Sketch sketch;
    private Command backCommand;
    
    public BuyScreen(Sketch sketch) {
        super("Sketch :: Buy");
        this.sketch = sketch;
        
        // A missing or unreadable banner image is skipped, so the form still opens with just its
        // text.
        try {
            this.append(new ImageItem(null, Image.createImage("/images/wave129.png"),
                    ImageItem.LAYOUT_2 | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_CENTER, null));
        }
        catch (IOException ignore) {
        }
        
        this.append(new Spacer(5, 5));
        this.append(new SmallTextItem("You are using a trial version of Sketch. The number of items" +
                " (lines, shapes, stampers) is limited in the trial version.", ImageItem.LAYOUT_CENTER));
        this.append(new Spacer(5, 5));
        
        this.append(new SmallTextItem("To purchase the full version, with no limits, go to:", ImageItem.LAYOUT_CENTER));
        // The first string is the text shown on screen and the second is the full address it
        // points to.
        this.append(new LinkItem(this, "vendor.example/store/", "http://vendor.example/store/"));
        
        backCommand = new Command("Back", javax.microedition.lcdui.Command.BACK, 1);
        this.addCommand(backCommand);
        
        this.setCommandListener(this);
    }

    /**
     * Back asks the owning Sketch to show the canvas, then clears this screen's reference to it.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            sketch.showCanvas();
            sketch = null;
        }
    }
}
