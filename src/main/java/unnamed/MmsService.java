package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class MmsService {
	private static MmsService instance;
	
	
	/**
	 * Must be set before any send fails, since MmsSender shows its error alert on this MIDlet's
	 * display.
	 */
	public MIDlet midlet;
	
	/**
	 * Constructs an MmsService instance.
	 */
	protected MmsService() {
		super();
	}
	
	public static MmsService getInstance() {
		if (instance == null) {
			instance = new MmsService();
		}
		return instance;
	}

	/**
	 * Sends an image via MMS to the specified address on a new thread.
	 * 
	 * @param address
	 *            recipient address of the MMS
	 * @param username
	 *            not used
	 * @param subject
	 *            subject line of the message
	 * @param text
	 *            text part, added only when not empty (cannot be null)
	 * @param image
	 *            image contents, sent as PNG
	 */
	public final void send(String address, String username, String subject,
			String text, Image image) {
		// Returns at once. The outcome is never reported back, and failures appear only as an
		// alert.
		MmsSender sender = new MmsSender(this, address, username, subject, text, image);
		sender.start();
	}

}
