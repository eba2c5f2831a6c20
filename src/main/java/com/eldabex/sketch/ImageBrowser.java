package com.eldabex.sketch;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

/**
 * The image browser form's representation that allows navigating the local
 * file system.  Enables to set any image in the local file system as 
 * a background image.
 */
public final class ImageBrowser extends List implements CommandListener {

  private Sketch owner;
  private SketchCanvas drawCanvas;
  private Command openCommand;
  /**
   * The regular file system path separator character obtained from the
   * system properties "file.separator".
   */
  private String separator;
  private char separatorChar;
  private String currentPath;
  private Image folderIcon;
  private Image upIcon;
  private Image imageIcon;
  private Command cancelCommand;

  /**
   * Create a new image browser for the given MIDlet and using the
   * SketchCanvas instance as the back target.
   * Populates the list of entries in a new background task (non-blocking UI). 
   * @param owner MIDlet
   * @param drawCanvas the SketchCanvas object
   */
  public ImageBrowser(Sketch owner, SketchCanvas drawCanvas) {
    super("Select Image", Choice.IMPLICIT);
    this.owner = owner;
    this.drawCanvas = drawCanvas;
    
    separator = System.getProperty("file.separator");
    if ((separator == null) || (separator.length() == 0)) {
      //default to use the standard /
      separator = "/";
    }
    separatorChar = separator.charAt(0);    
    
    
    openCommand = new Command("Open", Command.SCREEN, 20);
    addCommand(openCommand);
    
    cancelCommand = new Command("Cancel", Command.CANCEL, 90);
    addCommand(cancelCommand);
    setSelectCommand(openCommand);
    
    setCommandListener(this);
    
    // initialize
    currentPath = "/";
    
    // this can be a blocking operation!
    try {
      folderIcon = Image.createImage("/icons/foldr_16.png");
      upIcon = Image.createImage("/icons/goup_16.png");
      imageIcon = Image.createImage("/icons/image_16.png");
    } catch (Exception e) {
      // let's not worry about it
    }
    
    // start a retrieval task to populate the list
    // with the initial entries
    new ListLoadThread(this).start();
  }
  
  /**
   * Force the loading of the current directory entries into this list.
   * Should be invoked on a separate thread unless it is certain that it
   * will return quickly enough, otherwise it can block any user interaction
   * with the UI for an arbitrary time depending on the drive access speeds
   * and number of files.
   */
  protected final void loadEntries() {
    this.deleteAll();
    
    // depending on whether we're looking at the root file systems, or at
    // a given directory we will load the appropriate collection
    Enumeration elements;
    FileConnection con = null;
    try {
      // we're at the root list
      if ("/".equals(currentPath)) {
        elements = FileSystemRegistry.listRoots();
      } else {
        // load only the contents of the current directory, and put an 
        // up one level menu item
        append("Go Up One Level", upIcon);
        con = (FileConnection)Connector.open(new StringBuffer().append("file:///").append(currentPath).toString());
        elements = con.list();
      }
      
      String entry;
      while (elements.hasMoreElements()) {
        entry = (String)elements.nextElement();
        if (entry.charAt(entry.length() - 1) == separatorChar) {
          append(entry, folderIcon);
        } else {
          if (isImageFile(entry)) {
            append(entry, imageIcon);
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (con!= null) {
          con.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    
  }
  
  /**
   * Check whether the given file path is of those file types that we
   * want to show. For example just the image files.
   * @param filePath
   * @return true if it is an image file, false if not
   */
  private static boolean isImageFile(String filePath) {
    if (filePath == null) {
      return false;
    }
    int idx;
    if ((idx = filePath.lastIndexOf('.')) < 0) {
      return false;
    }
    
    if ((idx == filePath.length() - 1)) {
      return false;
    }
    
    String extension = filePath.substring(idx + 1);
    if (extension.equalsIgnoreCase("jpg")
      || extension.equalsIgnoreCase("jpeg")
      || extension.equalsIgnoreCase("png") 
      || extension.equalsIgnoreCase("gif")) {
      return true;
    }
    return false;
  }

  /**
   * Opens the specified directory node and loads the contents 
   * of the new directory.
   * @param name of the node
   */
  protected final void enterDirectory(String name) {
    if (currentPath.equals("/")) {
      if (!name.equals("Go Up One Level")) {
        // we're at the root fs listing, so set the current path directly
        currentPath = name;
      }
    } else {
      if (name.equals("Go Up One Level")) {
        // we want to go up one level
        int lastSepIdx;
        if ((lastSepIdx = currentPath.lastIndexOf(separatorChar, 
            currentPath.length() - 2)) != -1) {
          currentPath = currentPath.substring(0, lastSepIdx + 1);
        } else {
          currentPath = "/";
        }
      } else {
        // we should go down one level into a sub-dir
        currentPath = new StringBuffer().append(currentPath).append(name).toString();
      }
    }
    loadEntries();
  }
    
  
  public final void commandAction(Command command, Displayable screen) {
    if (command == openCommand) {
      String selected = getString(getSelectedIndex());
      if (selected == null) {
        // simply nothing to do
        return;
      }
      if (selected.endsWith(separator) 
          || selected.equals("Go Up One Level")) {
        // we want to navigate the sub-folder
        // (lists any picked folder)
        new Thread(new FolderOpenTask(this, selected)).start();
      } else {
        if (isImageFile(selected)) { 
          new Thread(new FileOpenTask(this, selected)).start();
        }
      }
    } else if (command == cancelCommand) {
      owner.showCanvas();
    }
  }  

  /**
   * Load the image from the given filename, and directly return to the 
   * SketchCanvas view. The image selected is available to the SketchCanvas
   * view.
   * @param fileName name of the image file within the current directory
   */
  protected final void chooseImage(String fileName) {
    // update the settings and return to the canvas
    drawCanvas.loadBackdrop(currentPath + fileName);
    owner.showCanvas();
  }
}
