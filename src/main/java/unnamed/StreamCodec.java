package unnamed;

/**
 * Compresses the input of a ZStream into a zlib stream (RFC 1950) made of stored deflate blocks
 * (RFC 1951, no compression). The output waits in pendingBuf until ZStream.flushPending() copies
 * it into nextOut.
 */
final class StreamCodec {
	static final int OK = 0;
	static final int STREAM_END = 1;
	static final int STREAM_ERROR = -2;

	/**
	 * Flush value that ends the stream once all input has been taken.
	 */
	static final int FINISH = 4;

	/**
	 * A stored block holds at most 65,535 bytes.
	 */
	private static final int MAX_BLOCK = 0xFFFF;

	// room for one block with its 5-byte header and the 4-byte Adler-32 trailer
	byte[] pendingBuf = new byte[5 + MAX_BLOCK + 4];
	int pendingStart;
	int pendingCount;

	private boolean started;
	private boolean finished;

	/**
	 * Takes input and gives output until the input is used up or nextOut is full. Without FINISH
	 * the blocks written are not final, so more input may follow in a later call.
	 * @return STREAM_END once the whole stream has been copied out, OK while more is to come,
	 *         STREAM_ERROR when a buffer is missing
	 */
	final int process(ZStream z, int flush) {
		if (z.nextOut == null || (z.nextIn == null && z.availIn != 0)) {
			return STREAM_ERROR;
		}
		if (!started) {
			started = true;
			z.adler = 1;
			// CMF: deflate with a 32K window; FLG: no dictionary, check bits make 0x7801 % 31 == 0
			put(0x78);
			put(0x01);
		}
		while (true) {
			z.flushPending();
			if (pendingCount != 0) {
				return OK;
			}
			if (finished) {
				return STREAM_END;
			}
			if (z.availIn == 0 && flush != FINISH) {
				return OK;
			}
			int len = Math.min(z.availIn, MAX_BLOCK);
			boolean last = (len == z.availIn) && flush == FINISH;
			put(last ? 1 : 0);
			put(len);
			put(len >> 8);
			put(~len);
			put(~len >> 8);
			System.arraycopy(z.nextIn, z.nextInIndex, pendingBuf, pendingStart + pendingCount, len);
			pendingCount += len;
			z.adler = adler32(z.adler, z.nextIn, z.nextInIndex, len);
			z.nextInIndex += len;
			z.availIn -= len;
			z.totalIn += len;
			if (last) {
				for (int shift = 24; shift >= 0; shift -= 8) {
					put((int) (z.adler >> shift));
				}
				finished = true;
			}
		}
	}

	private void put(int b) {
		pendingBuf[pendingStart + pendingCount++] = (byte) b;
	}

	private static long adler32(long adler, byte[] buf, int index, int len) {
		long a = adler & 0xFFFF;
		long b = (adler >> 16) & 0xFFFF;
		for (int i = index; i < index + len; i++) {
			a = (a + (buf[i] & 0xFF)) % 65521;
			b = (b + a) % 65521;
		}
		return (b << 16) | a;
	}
}
