/*
 * Stand-in for the phone's messaging API (JSR-205), which no served package holds: only what
 * Sketch calls, for MicroEmulator. See org.microemu.cldc.mms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
	Message newMessage(String type);

	void send(Message message) throws IOException;
}
