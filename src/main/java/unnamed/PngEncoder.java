package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Encodes an Image as an 8-bit RGB PNG. The scanlines are compressed through a ZStream.
 */
public final class PngEncoder {
	private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};

	private static int[] crcTable;

	/**
	 * The filtered scanlines of the last picture, kept so the next one of the same size reuses
	 * the buffer. Every byte of it is rewritten by each encode.
	 */
	private static byte[] scanlines;

	private PngEncoder() {
	}

	/**
	 * Drops the buffer kept from the last encode.
	 */
	public static void invalidate() {
		scanlines = null;
	}

	public static synchronized byte[] encode(Image image) throws IOException {
		int width = image.getWidth();
		int height = image.getHeight();
		int rowLength = 1 + 3 * width;
		byte[] lines = scanlines;
		if (lines == null || lines.length != rowLength * height) {
			lines = new byte[rowLength * height];
			scanlines = lines;
		}
		int[] row = new int[width];
		int p = 0;
		for (int y = 0; y < height; y++) {
			image.getRGB(row, 0, width, 0, y, width, 1);
			// filter type 0: the row is stored as it is
			lines[p++] = 0;
			for (int x = 0; x < width; x++) {
				lines[p++] = (byte) (row[x] >> 16);
				lines[p++] = (byte) (row[x] >> 8);
				lines[p++] = (byte) row[x];
			}
		}

		ZStream z = new ZStream();
		z.codec = new StreamCodec();
		z.nextIn = lines;
		z.availIn = lines.length;
		byte[] out = new byte[4096];
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int status;
		do {
			z.nextOut = out;
			z.nextOutIndex = 0;
			z.availOut = out.length;
			status = z.deflate(StreamCodec.FINISH);
			data.write(out, 0, z.nextOutIndex);
		} while (status == StreamCodec.OK);
		if (status != StreamCodec.STREAM_END) {
			throw new IOException("compression failed: " + status);
		}

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(png);
		dos.write(SIGNATURE);
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream hdr = new DataOutputStream(header);
		hdr.writeInt(width);
		hdr.writeInt(height);
		// bit depth 8, colour type 2 (RGB), deflate, adaptive filtering, no interlace
		hdr.write(new byte[] {8, 2, 0, 0, 0});
		writeChunk(dos, "IHDR", header.toByteArray());
		writeChunk(dos, "IDAT", data.toByteArray());
		writeChunk(dos, "IEND", new byte[0]);
		dos.flush();
		return png.toByteArray();
	}

	private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] typeBytes = type.getBytes();
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		int crc = updateCrc(0xFFFFFFFF, typeBytes);
		crc = updateCrc(crc, data);
		out.writeInt(~crc);
	}

	/**
	 * CRC-32 as PNG uses it (polynomial 0xEDB88320), without the final inversion.
	 */
	private static int updateCrc(int crc, byte[] buf) {
		if (crcTable == null) {
			int[] table = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++) {
					c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
				}
				table[n] = c;
			}
			crcTable = table;
		}
		for (int i = 0; i < buf.length; i++) {
			crc = crcTable[(crc ^ buf[i]) & 0xFF] ^ (crc >>> 8);
		}
		return crc;
	}
}
