/*
 * A bold, centered hyperlink item that asks the platform to open its URL through the host screen's
 * MIDlet when its Open command fires; if no handler is found, the exception is shown in an error
 * alert.
 */
package com.eldabex.sketch;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

final class LinkItem extends StringItem implements ItemCommandListener {

	private BuyScreen host;
	private Command openCommand;
	private String url;

	public LinkItem(BuyScreen host, String label, String url) {
		// A null label leaves only the link text visible.
		super(null, label, StringItem.HYPERLINK);

		this.host = host;
		this.url = url;

		setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		setLayout(Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_2);

		openCommand = new Command("Open", Command.ITEM, 1);

		addCommand(openCommand);
		setItemCommandListener(this);
		// As the default command, Open also fires on the device's select action for this item.
		setDefaultCommand(openCommand);
	}

	public final void commandAction(Command c, Item i) {
		if (c == openCommand) {
			try {
				host.sketch.platformRequest(url);
			} catch (ConnectionNotFoundException cnfe) {
				cnfe.printStackTrace();
				Alert alert = new Alert("Error");
				alert.setString(cnfe.getClass().getName() + ": " + cnfe.getMessage());
				Display.getDisplay(host.sketch).setCurrent(alert);
			}
		}
	}
}
