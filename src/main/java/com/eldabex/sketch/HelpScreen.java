package com.eldabex.sketch;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Spacer;

public final class HelpScreen extends Form implements CommandListener {
    private Sketch sketch;
    private Command backCommand;
    
    public HelpScreen(Sketch sketch) {
        super("Sketch :: Help");
        this.sketch = sketch;
        
        // A missing help icon is skipped, so the text still appears.
        try {
            this.append(Image.createImage("/icons/help_24.png"));
        }
        catch (IOException ignore) {
        }
        
        this.append(new SmallTextItem("Use lines, shapes and" +
                " stampers to create pictures that you can save or send to friends.", 
                ImageItem.LAYOUT_LEFT));
        
        // Spacers of 8 pixels separate sections, and spacers of 4 separate the key entries inside
        // the Keys section.
        this.append(new Spacer(8, 8));
        this.append(new HeadingItem(this, "Keys"));
        
        // This two-text form uses the key name as the item's label and the description as its
        // text, so each key appears before its description.
        this.append(new SmallTextItem(" * ", "cycles through modes for setting:"
                + " pen speed, foreground and background color.", ImageItem.LAYOUT_LEFT));

        this.append(new Spacer(4, 4));
        this.append(new SmallTextItem("1 & 7 ", "cycle through pen speeds" +
                " or colors depending on set mode.",
                ImageItem.LAYOUT_LEFT));

        this.append(new Spacer(4, 4));
        this.append(new SmallTextItem(" # ", "cycles through drawing modes:" +
                " line, shape, stamper, move cursor.",
                ImageItem.LAYOUT_LEFT));

        this.append(new Spacer(4, 4));
        this.append(new SmallTextItem("3 & 9 ", "cycle through the available line styles," +
                " shapes or stampers, depending on draw mode.",
                ImageItem.LAYOUT_LEFT));

        this.append(new Spacer(4, 4));
        this.append(new SmallTextItem("Up, Down, Left & Right ",
                "moves the cursor, drawing lines or resizing shapes.",
                ImageItem.LAYOUT_LEFT));

        this.append(new Spacer(4, 4));
        this.append(new SmallTextItem("Select/Fire ",
                "inserts stamp when in stamper mode.",
                ImageItem.LAYOUT_LEFT));

        
        // The sections from here on only describe menu actions; this form has no command that
        // performs them.
        this.append(new Spacer(8, 8));
        this.append(new HeadingItem(this, "Background Image"));
        this.append(new SmallTextItem("Select an image or photo to use as the background.", ImageItem.LAYOUT_LEFT));
        
        this.append(new Spacer(8, 8));
        this.append(new HeadingItem(this, "Send MMS"));
        this.append(new SmallTextItem("Send the picture you have created by txt msg to the phone number entered.", ImageItem.LAYOUT_LEFT));
        
        this.append(new Spacer(8, 8));
        this.append(new HeadingItem(this, "Save"));
        this.append(new SmallTextItem("Save the picture to the phone's storage.", ImageItem.LAYOUT_LEFT));
        
        this.append(new Spacer(8, 8));
        this.append(new HeadingItem(this, "Permissions"));
        this.append(new SmallTextItem("Before sending or saving your pictures, you should configure the permissions"
                + " for the Sketch application to allow messaging and read/write access.", ImageItem.LAYOUT_LEFT));
        
        this.append(new Spacer(8, 8));
        this.append(new SmallTextItem(("Sketch Version: ") + Sketch.version, ImageItem.LAYOUT_RIGHT));
        this.append(new SmallTextItem(Sketch.copyright, ImageItem.LAYOUT_RIGHT));
        
        backCommand = new Command("Back", javax.microedition.lcdui.Command.BACK, 1);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            sketch.showCanvas();
            sketch = null;
        }
    }
}
