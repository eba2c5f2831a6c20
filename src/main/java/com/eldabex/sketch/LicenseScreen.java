/*
 * Shows the device serial from LicenseManager and takes a keycode of up to five characters, which
 * Save passes to LicenseManager.activate. On success Sketch shows its accepted screen. On failure,
 * an error alert stays up until the user dismisses it. Back returns to the canvas through Sketch.
 */
package com.eldabex.sketch;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.TextField;

public final class LicenseScreen extends Form implements CommandListener {
    private Sketch sketch;
    private Command backCommand, saveCommand;
    private TextField keyCodeField;

    public LicenseScreen(Sketch sketch) {
        super("Enter License Info");
        this.sketch = sketch;
        
        try {
            this.append(new ImageItem(null, Image.createImage("/images/wave129.png"),
                    ImageItem.LAYOUT_2 | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_CENTER, null));
        }
        catch (IOException ignore) {
        }
        
        this.append(new Spacer(5, 5));
        this.append(new SmallTextItem("After purchase, enter the" +
                " following code in the online licensing form:", ImageItem.LAYOUT_LEFT));
        this.append(new Spacer(3, 3));
        // The serial is read once, when the form is built, and is shown so the user can copy it
        // into the licensing form.
        this.append(new SmallTextItem("Serial Number: ", LicenseManager.getInstance().getKey(), ImageItem.LAYOUT_LEFT));
        this.append(new Spacer(3, 3));
        
        this.append(new SmallTextItem("Now enter the keycode from the web form in the textbox below:", ImageItem.LAYOUT_LEFT));
        // The field takes at most five characters, and prediction is turned off so the phone's
        // dictionary does not change the typed code.
        keyCodeField = new TextField("KeyCode: ", null, 5, TextField.NON_PREDICTIVE);
        keyCodeField.setLayout(Item.LAYOUT_2 | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_LEFT);
        this.append(new Spacer(3, 3));
        this.append(keyCodeField);
        this.append(new Spacer(3, 3));
        this.append(new SmallTextItem("Press save to complete the licensing.", ImageItem.LAYOUT_LEFT));
        this.append(new Spacer(5, 5));
        this.append(new SmallTextItem("For support, email: support@vendor.example", ImageItem.LAYOUT_LEFT));
        
        backCommand = new Command("Back", javax.microedition.lcdui.Command.BACK, 1);
        this.addCommand(backCommand);
        
        saveCommand = new Command("Save", javax.microedition.lcdui.Command.SCREEN, 1);
        this.addCommand(saveCommand);
        
        this.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            sketch.showCanvas();
            sketch = null;
        }
        else if (c == saveCommand) {
            // The keycode is passed exactly as typed; an empty field still goes to activate.
            final String keyCode = keyCodeField.getString();
            final boolean activated = LicenseManager.getInstance().activate(keyCode);
            
            if (activated) {
                sketch.showLicenseAccepted();
            }
            else {
                // alert
                Image errorIcon = null;
                
                // If the error icon cannot be loaded, the alert is shown without an image.
                try {
                    errorIcon = Image.createImage("/icons/cancl_24.png");
                }
                catch (IOException ignore) {
                }
                
                Alert alert = new Alert("Product Licensing",
                        "KeyCode does not match Serial Number.\n" +
                        "Please try again.\n\n" +
                        "If the problem persists, please email: support@vendor.example", 
                        errorIcon, AlertType.ERROR);
                // FOREVER keeps the alert up until the user dismisses it. No next screen is given,
                // so the display then goes back to this form and the code can be typed again.
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(sketch).setCurrent(alert);
            }
        }
    }
}
