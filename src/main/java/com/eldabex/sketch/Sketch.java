package com.eldabex.sketch;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.MmsService;

/**
 * The main MIDlet Sketch class.
 */
public class Sketch extends MIDlet implements CommandListener {

  /**
   * The canvas displaying various screen displays.
   */
  protected SketchCanvas drawCanvas;
  private Command enterLicenseCommand;
  private boolean fileApiSupported;
  private Command backgroundCommand;
  /**
   * The controller thread that runs the event loop.
   */
  protected RenderLoop controller;
  private Command buyCommand;
  private Command clearCommand;
  private Command exitCommand;
  private Command helpCommand;
  private Command saveCommand;
  private Command sendMmsCommand;
  private Command undoCommand;
  private Command stamperCommand;
  private Command settingsCommand;
  /**
   * The version number string.
   */
  public static String version = "1.2";
  /**
   * The copyright string.
   */
  public static String copyright = "\u00a9 2007 Example Mobile Studio";

  /**
   * Invokes the one-time creation of the application fields.
   */
  protected final void buildUi() {
    // save reference to this MIDlet in singleton
    // MmsService
    MmsService.  getInstance().midlet = this;
    
    // file API (JSR-75) support is detected through its system property
    fileApiSupported = (System.getProperty("microedition.io.file.FileConnection.version") != null);
    
    drawCanvas = new SketchCanvas(this);
    
    undoCommand = new Command("Undo", Command.SCREEN, 1);
    drawCanvas.addCommand(undoCommand);
    
    clearCommand = new Command("Clear", Command.SCREEN, 2);
    drawCanvas.addCommand(clearCommand);
    stamperCommand = new Command("Select Stamper", Command.SCREEN, 3);
    drawCanvas.addCommand(stamperCommand);
    settingsCommand = new Command("Settings", Command.SCREEN, 4);
    drawCanvas.addCommand(settingsCommand);
    backgroundCommand = new Command("Background Image", Command.SCREEN, 5);
    drawCanvas.addCommand(backgroundCommand);
    sendMmsCommand = new Command("Send MMS", Command.SCREEN, 6);
    drawCanvas.addCommand(sendMmsCommand);
    if (fileApiSupported) {
      saveCommand = new Command("Save", Command.SCREEN, 7);
      drawCanvas.addCommand(saveCommand);
    }

    helpCommand = new Command("Help", Command.HELP, 80);
    drawCanvas.addCommand(helpCommand);
    exitCommand = new Command("Exit", Command.EXIT, 90);
    drawCanvas.addCommand(exitCommand);
    
    // initiate the license manager on startup
    if (!LicenseManager.getInstance().isLicensed()) {
      buyCommand = new Command("Buy", Command.SCREEN, 8);
      drawCanvas.addCommand(buyCommand);
      enterLicenseCommand = new Command("Enter License", Command.SCREEN, 9);
      drawCanvas.addCommand(enterLicenseCommand);
    }

    drawCanvas.setCommandListener(this);
  }

  /**
   * Invoked when the MIDlet is started. On the first start a splash screen is
   * shown and the setup is done on an {@link InitThread}; later starts return
   * to the canvas and resume the controller.
   */
  protected void startApp() {
    if (controller == null) {
      Display.getDisplay(this).setCurrent(new SplashCanvas());
      new InitThread(this).start();
    } else {
      Display.getDisplay(this).setCurrent(drawCanvas);
      controller.setPaused(false);
    }
  }

  /**
   * Pauses the thread which actively handles events and redraws the gamescreen.
   */
  protected void pauseApp() {
    if (controller != null) {
      controller.setPaused(true);
    }
  }

  /**
   * Tells the controller to stop.
   * @param unconditional whether the destruction is unconditional.
   */
  protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    if (controller != null) {
      controller.halt();
    }
  }

  /**
   * Called when an action should be handled.
   * @param command  that should be handled.
   * @param screen on which the command has been invoked.
   */
  public void commandAction(Command command, Displayable screen) {
    if (command == undoCommand) {
      drawCanvas.undo();
    } else if (command == clearCommand) {
      drawCanvas.clear();
    
    } else if (command == stamperCommand) {
      Display.getDisplay(this).setCurrent(new StamperPicker(this, drawCanvas));
    } else if (command == settingsCommand) {  
      Display.getDisplay(this).setCurrent(new SettingsForm(this, drawCanvas));
      
      // launch image browser for select background
    } else if (command == backgroundCommand) {  
      Display.getDisplay(this).setCurrent(new ImageBrowser(this, drawCanvas));

      // launch MMS address entry screen
    } else if (command == sendMmsCommand) {  
      Display.getDisplay(this).setCurrent(new MmsScreen(this, drawCanvas));
      
    } else if (saveCommand != null && command == saveCommand) {
      Display.getDisplay(this).setCurrent(new FolderBrowser(this, drawCanvas));
      
    } else if (command == exitCommand) {
      try {
        destroyApp(false);
        notifyDestroyed();
      } catch (MIDletStateChangeException ex) {
        // just in case we can't destroy the instance
      }
      
    } else if (command == helpCommand) {
      Display.getDisplay(this).setCurrent(new HelpScreen(this));
      
    } else if (buyCommand != null && command == buyCommand) {
      Display.getDisplay(this).setCurrent(new BuyScreen(this));
      
    } else if (enterLicenseCommand != null && command == enterLicenseCommand) {
      Display.getDisplay(this).setCurrent(new LicenseScreen(this));

    } 
  }
  
  /**
   * Multi-use method that simply shows the SketchCanvas.
   *
   */
  public final void showCanvas() {
    Display.getDisplay(this).setCurrent(drawCanvas);
  }
  
  /**
   * Shows a modal alert informing the user that their license (code) was 
   * accepted. In the meantime also removes the appropriate commands as they
   * are no longer needed.
   *
   */
  public final void  showLicenseAccepted() {
    drawCanvas.removeCommand(buyCommand);
    drawCanvas.removeCommand(enterLicenseCommand);
    buyCommand = null;
    enterLicenseCommand = null;
    
    Image img = null;
    Alert alert;
    try {
      img = Image.createImage("/images/wave129.png");
    } catch (IOException ex) {
      // the alert is shown without an image
    }
    alert = new Alert("Product Licensing", "License info accepted.\nThank you.", img, AlertType.CONFIRMATION);
    alert.setTimeout(Alert.FOREVER);
    Display.getDisplay(this).setCurrent(alert, drawCanvas);
  }
}
