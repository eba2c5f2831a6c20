/*
 * Stand-in for the phone's MMS service: the "mms" protocol of MicroEmulator's Connector, which
 * looks for org.microemu.cldc.<protocol>.Connection. Instead of sending, it delivers each message
 * into an outbox folder on this machine, named by the system property "mms.outbox" (default
 * <user.home>/.microemulator/mms-outbox). Every message gets a numbered folder holding
 * message.txt (To, Subject, then one "<content id>: <MIME type>" line a part) and each part's
 * bytes in a file named by its content id.
 */
package org.microemu.cldc.mms;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	private static final String PREFIX = "mms://";

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		if (!name.startsWith(PREFIX) || name.length() == PREFIX.length()) {
			throw new IllegalArgumentException("no phone number in " + name);
		}
		return this;
	}

	public Message newMessage(String type) {
		if (!"multipart".equals(type)) {
			throw new IllegalArgumentException("unsupported message type " + type);
		}
		return new Multipart();
	}

	public void send(Message message) throws IOException {
		Multipart mms = (Multipart) message;
		File outbox = new File(System.getProperty("mms.outbox",
				System.getProperty("user.home") + "/.microemulator/mms-outbox"));
		File folder;
		synchronized (Connection.class) {
			int n = 1;
			while (new File(outbox, String.valueOf(n)).exists()) {
				n++;
			}
			folder = new File(outbox, String.valueOf(n));
			if (!folder.mkdirs()) {
				throw new IOException("cannot create " + folder);
			}
		}
		StringBuilder index = new StringBuilder("To: " + mms.address + "\nSubject: " + mms.subject + "\n");
		for (MessagePart part : mms.parts) {
			index.append(part.getContentID()).append(": ").append(part.getMIMEType()).append('\n');
			try (OutputStream out = new FileOutputStream(new File(folder, part.getContentID()))) {
				out.write(part.getContent());
			}
		}
		// written last, so a message.txt that lists every part means the message is complete
		try (Writer out = new OutputStreamWriter(new FileOutputStream(new File(folder, "message.txt")), "UTF-8")) {
			out.write(index.toString());
		}
	}

	public void close() {
		// nothing is held open between sends
	}

	private static final class Multipart implements MultipartMessage {
		private String address;
		private String subject;
		private final List<MessagePart> parts = new ArrayList<MessagePart>();

		public void setAddress(String address) {
			this.address = address;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void addMessagePart(MessagePart part) {
			parts.add(part);
		}
	}
}
