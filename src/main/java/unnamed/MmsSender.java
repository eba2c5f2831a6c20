package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

/**
 * Sends one MMS on its own thread. Any failure is shown as an Alert on the display of
 * service.midlet.
 */
final class MmsSender extends Thread {
	private MmsService service;
	private String address;
	private String subject;
	private String text;
	private Image image;
	
	/**
	 * username is accepted but not stored.
	 */
	public MmsSender(MmsService service, String address, String username, 
			String subject, String text, Image image) {
		this.service = service;
		this.address = address;
		this.subject = subject;
		this.text = text;
		this.image = image;
	}
	
	@Override
	public final void run() {
		MessageConnection connection = null;
		try {
			String url = "mms://" + address;
			connection = (MessageConnection) Connector.open(url);
			
			// Create MultipartMessage object using the MessageConnection's
			// newMessage(String) method
			MultipartMessage mmsmsg = (MultipartMessage) 
					connection.newMessage("multipart");
			
			// Set the destination address and the subject
			mmsmsg.setAddress(url);
			mmsmsg.setSubject(subject);
			
			// Content ids count from 1 in the order parts are added, so the image is "id1" without
			// text and "id2" with it.
			int partId = 1;
			
			MessagePart part;
			
			// If there is any text, add it to the message
			if(text.length() > 0) {
				byte[] textBytes = text.getBytes("UTF-8");
				part = new MessagePart(textBytes, 0, textBytes.length, 
						"text/plain", "id"+partId++, "contentLocation", "UTF-8");
				mmsmsg.addMessagePart(part);
			}
			
			// Turn the image into a byte array, and add it to the message.
			byte[] imageBytes = PngEncoder.encode(image);
			part = new MessagePart(imageBytes, 0, imageBytes.length, 
					"image/png", "id"+partId++, "contentLocation", null);
			mmsmsg.addMessagePart(part);
			
			// Send the mmsmsg.
			connection.send(mmsmsg);
		} catch (Exception e) {
			Alert alert = new Alert("Error");
			alert.setString(e.getClass().getName()+": "+e.getMessage());
			Display.getDisplay(service.midlet).setCurrent(alert);
			e.printStackTrace();
		} finally {
			// Closes the connection whether or not sending succeeded. Errors from close are only
			// printed.
			try {
				if(connection != null) {
					connection.close();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

}
