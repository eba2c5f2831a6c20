/*
 * Lets the user walk the device file system folder by folder, pick a folder, type a name, and save
 * the drawing there as a PNG. The top level lists the file-system roots. Below it, the list holds
 * a go-up entry and the folder entries only. Open and go-up run on new threads that update
 * currentPath and then relist. Select on a folder adds it to currentPath and shows a filename box;
 * OK in that box runs saveImage on a thread. saveImage opens the target file and hands the open
 * connection to SaveImageThread. currentPath is the state all of these share: "/" means the list
 * of roots, and any other value is a relative path ending in the separator.
 */
package com.eldabex.sketch;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public final class FolderBrowser extends List implements CommandListener {
    protected MIDlet midlet;
    protected SketchCanvas drawingCanvas;
    private Command openCommand, selectCommand, cancelCommand;
    /**
     * Used to recognise folder entries. The constructor falls back to "/" when the property is
     * missing or empty.
     */
    private String separator = System.getProperty("file.separator");
    /**
     * First character of the separator, used by the character tests in refreshEntries and
     * updatePath.
     */
    private char separatorChar;
    private String currentPath;
    private Image folderIcon, upIcon;
    private Command okCommand, cancelSaveCommand;
    private TextBox filenameBox;
    
    public FolderBrowser(final MIDlet midlet, final SketchCanvas canvas) {
        super("Select Folder", List.IMPLICIT);
        this.midlet = midlet;
        this.drawingCanvas = canvas;

        this.separator = System.getProperty("file.separator");
        
        if(separator == null || separator.length() == 0) {
            separator = "/";
        }
        
        separatorChar = separator.charAt(0);
        selectCommand = new Command("Select", javax.microedition.lcdui.Command.SCREEN, 10);
        this.addCommand(selectCommand);
        
        openCommand = new Command("Open", javax.microedition.lcdui.Command.SCREEN, 20);
        this.addCommand(openCommand);
        
        cancelCommand = new Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 90);
        this.addCommand(cancelCommand);
        
        // for saving
        okCommand = new Command("OK", javax.microedition.lcdui.Command.OK, 20);
        cancelSaveCommand = new Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 21);
        
        // open contents of a folder
        this.setSelectCommand(openCommand);
        this.setCommandListener(this);
        currentPath = "/";
        // The icons are optional: if loading fails, entries are appended with null images.
        try {
            folderIcon = Image.createImage("/icons/foldr_16.png");
            upIcon = Image.createImage("/icons/goup_16.png");
        }
        catch (Exception ignore) {
        }
        
        // display
        new FolderListThread(this).start();
    }
    
    /**
     * Asynchronous task
     */
    protected final void refreshEntries() {
        // Clears the list before refilling it. This runs on a worker thread, so the file-system
        // calls do not block the UI thread.
        this.deleteAll();
        final Enumeration list;
        FileConnection fc = null;
        
        try {
            // At the top level the roots come from the registry and no go-up entry is shown.
            // Deeper levels list the folder's contents through a file connection.
            if ("/".equals(currentPath)) {
                list = FileSystemRegistry.listRoots();
            }
            else {
                this.append("Go Up One Level", upIcon);
                fc = (FileConnection)Connector.open("file:///" + currentPath);
                list = fc.list();
            }
            
            // add each entry to the list
            while(list.hasMoreElements()) {
                final String entry = (String) list.nextElement();

                // each folder ends in separator, which is usually '/' or '\'
                if (entry.charAt(entry.length() - 1) == separatorChar) {
                    // Files are left out. A root name also has to end in the separator character
                    // to be listed.
                    this.append(entry, folderIcon);
                }
            }
        }
        catch (IOException e) {
            // If listing fails, the list keeps whatever was appended before the failure, for
            // example only the go-up entry.
            e.printStackTrace();
        }
        finally {
            try {
                // The connection is closed even when listing fails. At the top level fc stays
                // null, so there is nothing to close.
                if (fc != null) {
                    fc.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Asynchronous task.
     */
    protected final void openEntry(final String entry) {
        // The path is updated first because refreshEntries reads currentPath.
        updatePath(entry);
        refreshEntries();
    }
    
    /**
     * At the top level the go-up entry is ignored and any other entry becomes the whole path.
     * Deeper down, go-up removes the last folder and any other entry is appended.
     */
    private void updatePath(final String entry) {
        if (currentPath.equals("/")) {
            // move into a folder
            if (entry.equals("Go Up One Level")) {
                return;
            }
            else {
                currentPath = entry;
            }
        }
        else {
            // going up takes us back one directory
            if (entry.equals("Go Up One Level")) {
                // The search starts before the trailing separator. With '/', "root1/photos/" has
                // length 13, so the search begins at index 11 and finds '/' at 5, giving "root1/".
                // From "root1/" no separator is found, so the path becomes "/".
                final int index = currentPath.lastIndexOf(separatorChar, currentPath.length() - 2);
                
                if (index != -1) {
                    currentPath = currentPath.substring(0, index + 1);
                }
                else {
                    // last level reached
                    currentPath = "/";
                }
            }
            else {
                // move into a folder
                currentPath += entry;
            }
        }
    }
    
    /**
     * This runs on the UI thread, so every action that touches the file system is passed to a new
     * thread.
     */
    public final void commandAction(Command c, Displayable s) {
        if (c == openCommand) {
            final String currentItem = this.getString(this.getSelectedIndex());
            
            if(currentItem == null) {
                // ignore
                return;
            }
            
            // Only folders and the go-up entry are opened, because refreshEntries appends nothing
            // else.
            if (currentItem.endsWith(separator) || currentItem.equals("Go Up One Level")) {
                new Thread(new EnterFolderTask(this, currentItem)).start();
            }
        }
        else if (c == selectCommand || c == List.SELECT_COMMAND) {
            final String currentItem = this.getString(this.getSelectedIndex());
            
            if(currentItem == null) {
                // ignore
                return;
            }
            // Selecting a folder makes it the save target: currentPath is updated without
            // relisting. The filename box is created once and reused, so a typed name is still
            // there for the next save.
            if (currentItem.endsWith(separator)) {
                // select current folder and ask for filename
                updatePath(currentItem);

                if (filenameBox == null) {
                    filenameBox = new TextBox("Enter Filename", null, 256, TextField.ANY);
                    filenameBox.addCommand(okCommand);
                    filenameBox.addCommand(cancelSaveCommand);
                    filenameBox.setCommandListener(this);
                }
                
                Display.getDisplay(midlet).setCurrent(filenameBox);
            }
            else if (currentItem.equals("Go Up One Level")) {
                // Select on the go-up entry behaves the same as Open.
                new Thread(new GoUpTask(this, currentItem)).start();
            }
        }
        else if (c == cancelCommand || c == cancelSaveCommand) {
            // Both cancel commands leave the browser and return straight to the canvas.
            Display.getDisplay(midlet).setCurrent(drawingCanvas);
        }
        else if (c == okCommand) {
            // The save runs in SaveTask so that the file connection is opened off the UI thread.
            new Thread(new SaveTask(this)).start();
        }
    }
    
    /**
     * Asynchronous I/O operation
     */
    protected final void saveImage() {
        if (filenameBox == null) {
            return;
        }
        
        String file = filenameBox.getString();
        
        if (file.length() == 0) {
            return;
        }
        
        FileConnection fconn = null;
        
        try {
            fconn = (FileConnection)Connector.open("file:///" + currentPath + file + ".png");
            
            // An existing file is never overwritten. The connection is closed, and the alert leads
            // back to the filename box so the user can enter a new name.
            if (fconn.exists()) {
                fconn.close();
                // display an alert so user can rename the file
                final Alert alert = new Alert("File Exists");
                alert.setString("Please enter another name");
                Display.getDisplay(midlet).setCurrent(alert, filenameBox);
            }
            else {
                // The connection stays open here because SaveImageThread creates the file, writes
                // it and closes the connection.
                new SaveImageThread(this, fconn).start();
                
                // return user back to drawing canvas
                Display.getDisplay(midlet).setCurrent(drawingCanvas);
            }
        }
        catch (Exception e) {
            // A failure while opening is reported with the exception class and message, and the
            // alert returns to the canvas.
            final Alert alert = new Alert("Error");
            alert.setString(e.getClass().getName() + ": " + e.getMessage());
            Display.getDisplay(midlet).setCurrent(alert, drawingCanvas);
            e.printStackTrace();
        }
    }
}
