/*
 * Stand-in for the phone's messaging API (JSR-205), which no served package holds: only what
 * Sketch calls, for MicroEmulator. See org.microemu.cldc.mms.Connection.
 */
package javax.wireless.messaging;

/**
 * One part of a multipart message: a copy of the given bytes, their MIME type and content id.
 * The content location and the encoding are taken but not kept.
 */
public class MessagePart {
	private final byte[] content;
	private final String mimeType;
	private final String contentId;

	public MessagePart(byte[] contents, int offset, int length, String mimeType, String contentId,
			String contentLocation, String encoding) {
		this.content = new byte[length];
		System.arraycopy(contents, offset, content, 0, length);
		this.mimeType = mimeType;
		this.contentId = contentId;
	}

	public byte[] getContent() {
		return content.clone();
	}

	public String getMIMEType() {
		return mimeType;
	}

	public String getContentID() {
		return contentId;
	}
}
