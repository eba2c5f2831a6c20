/*
 * Collects a phone number, a subject and a message. On Send it passes them, together with a
 * snapshot of the drawing canvas, to MmsService. Back returns straight to the canvas through the
 * MIDlet's Display rather than through Sketch.
 */
package com.eldabex.sketch;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.MmsService;

public final class MmsScreen extends Form implements CommandListener {
    private MIDlet midlet;
    private SketchCanvas drawingCanvas;
    private Command backCommand, sendCommand;
    private TextField phoneField, subjectField, messageField;
    
    public MmsScreen(MIDlet midlet, SketchCanvas canvas) {
        super("Send MMS");
        this.midlet = midlet;
        this.drawingCanvas = canvas;

        backCommand = new Command("Back", javax.microedition.lcdui.Command.BACK, 1);
        this.addCommand(backCommand);
        
        sendCommand = new Command("Send MMS", javax.microedition.lcdui.Command.SCREEN, 1);
        this.addCommand(sendCommand);
        this.setCommandListener(this);
        
        // The fields limit input to 20 characters for the number, 30 for the subject and 120 for
        // the message. PHONENUMBER restricts the first field to phone-number input.
        phoneField = new TextField("Phone #", "", 20, TextField.PHONENUMBER);
        this.append(phoneField);
        
        subjectField = new TextField("Subject:", "", 30, TextField.ANY);
        this.append(subjectField);
        
        messageField = new TextField("Message:", "", 120, TextField.ANY);
        // The message field grows to fill the remaining width and height of the form.
        messageField.setLayout(Item.LAYOUT_2 | Item.LAYOUT_VEXPAND | Item.LAYOUT_EXPAND);
        this.append(messageField);
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            Display.getDisplay(midlet).setCurrent(drawingCanvas);
        }
        else if (c == sendCommand) {
            Alert alert = new Alert("MMS");
            alert.setString("Sending MMS");
            // The canvas is given as the next screen, so the user lands on the drawing, not back
            // on this form. The alert is shown before sending starts, so an error alert from the
            // sender always comes after it.
            Display.getDisplay(midlet).setCurrent(alert, drawingCanvas);
            // The snapshot is taken when Send is chosen, so it holds the drawing as it is at that
            // moment.
            MmsService.getInstance().send(phoneField.getString(), "Sketch", subjectField.getString(),
                    messageField.getString(), drawingCanvas.snapshot());
        }
    }

}
