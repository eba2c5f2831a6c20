/*
 * Thread that writes the drawing canvas as a PNG to a file connection that is already open. It
 * creates the file, encodes a snapshot with PngEncoder and writes the bytes. An error is shown in
 * an alert that returns to the canvas. The finally block closes the stream and the connection
 * whether or not the save failed.
 */
package com.eldabex.sketch;

import java.io.OutputStream;

import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import unnamed.PngEncoder;

final class SaveImageThread extends Thread {
    private FolderBrowser browser;
    private final FileConnection file;
    
    SaveImageThread(FolderBrowser browser, FileConnection file) {
        this.browser = browser;
        this.file = file;
    }
    
    public final void run() {
        OutputStream os = null;
        try {
            // The file is created before encoding, so a failure to create it stops the save before
            // any encoding work is done.
            file.create();
            // The snapshot is taken on this thread, so it shows the canvas as it is when the save
            // runs.
            final Image snapshot = browser.drawingCanvas.snapshot();
            final byte[] pngdata = PngEncoder.encode(snapshot);
            os = file.openDataOutputStream();
            os.write(pngdata);
            os.flush();
            os.close();
        }
        catch (Exception e) {
            final Alert alert = new Alert("Error");
            alert.setString(e.getClass().getName() + ": " + e.getMessage());
            Display.getDisplay(browser.midlet).setCurrent(alert, browser.drawingCanvas);
            e.printStackTrace();
        }
        finally {
            // The connection is closed after a failure too.
            try {
                if (os != null) {
                    os.close();
                }
                file.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
