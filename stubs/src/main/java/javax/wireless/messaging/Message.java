/*
 * Stand-in for the phone's messaging API (JSR-205), which no served package holds: only what
 * Sketch calls, for MicroEmulator. See org.microemu.cldc.mms.Connection.
 */
package javax.wireless.messaging;

public interface Message {
	void setAddress(String address);
}
