/*
 * Form listing one image item per stamp path; the OK item command sets that stamp on the canvas,
 * which also selects the stamp tool, and returns to the canvas, while the form's Cancel command
 * returns without change.
 */
package com.eldabex.sketch;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.StampImage;

/**
 * <P>Display available stampers.</P>
 * 
 */
public final class StamperPicker extends Form implements CommandListener, ItemCommandListener {
	
	private Sketch sketch;
	private SketchCanvas canvas;
	
	protected Command okCommand;
	private Command cancelCommand;
	
	/**
	 * The item at this index starts on a new line.
	 */
	private int newLineIndex = 42;
	
	
	public StamperPicker(Sketch sketch, SketchCanvas canvas) {
		super("Select Stamper");
		
		this.sketch = sketch;
		this.canvas = canvas;
		
		okCommand = new Command("OK", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 1);
		
		// okCommand is not added to the form; the item listener acts on it when it comes from an
		// IndexedImageItem.
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
		
		buildItems();
	}

	private void buildItems() {
		String[] paths = StampImage.STAMP_PATHS;

		for(int i = 0; i < paths.length; i++) {
			try {
				// Each item carries its own index i, so stamps whose image fails to load are left
				// out without shifting the other items' indexes.
				IndexedImageItem item = new IndexedImageItem(this,
						paths[i], i);

				if (i == newLineIndex) {
					item.setLayout(Item.LAYOUT_2
							| Item.LAYOUT_NEWLINE_BEFORE);
				}

				this.append(item);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	
	public final void commandAction(Command c, Displayable d) {
		if(c == cancelCommand) {
			sketch.showCanvas();
		}
	}

	public final void commandAction(Command c, Item i) {
		if(c == okCommand && i instanceof IndexedImageItem) {
			IndexedImageItem item = (IndexedImageItem)i;
			int index = item.getIndex();
			
			canvas.setStampIndex(index);
			sketch.showCanvas();
		}
	}
}
