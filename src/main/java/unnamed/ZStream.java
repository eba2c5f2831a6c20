package unnamed;

/*
 * Input/output state for compressing a stream. deflate() delegates the
 * compression to the attached StreamCodec, whose pending output is copied
 * into nextOut by flushPending().
 */
public final class ZStream {
	ZStream() {
		
	}
	
    byte[] nextIn; 			// next input byte
    int nextInIndex;
    int availIn; 			// number of bytes available at next_in
    long totalIn; 			// total nb of input bytes read so far

    byte[] nextOut; 		// next output byte should be put there
    int nextOutIndex;
    int availOut; 			// remaining free space at next_out
    long totalOut; 			// total nb of bytes output so far

    StreamCodec codec;
    long adler;
    PendingBuffer pending = new PendingBuffer();
    
	/**
	 * Returns STREAM_ERROR without touching the buffers when no codec is attached; otherwise the
	 * codec's result is passed through unchanged.
	 */
	final int deflate(int flush) {
		if(codec == null) {
			return StreamCodec.STREAM_ERROR;
		}
		return codec.process(this, flush);
		
	}
	
	final void flushPending() {
		// Copies as much pending output as fits. For example, with 10 bytes pending and 4 free, it
		// copies 4 and leaves 6 pending.
		int len=codec.pendingCount;

    	if (len > availOut) {
			len = availOut;
		}
    	
    	if(len==0){
    		return;
    	}
    	
    	if(codec.pendingBuf.length<=codec.pendingStart ||
    		nextOut.length<=nextOutIndex || 
    		codec.pendingBuf.length<(codec.pendingStart+len) ||
    		nextOut.length<(nextOutIndex+len)){
    		System.out.println(codec.pendingBuf.length + ", " + codec.pendingStart + 
    			", " + nextOut.length + ", " + nextOutIndex + ", " + len);
    		System.out.println("avail_out="+availOut);
    	}
    	
		System.arraycopy(codec.pendingBuf, codec.pendingStart, nextOut, nextOutIndex, len);

		nextOutIndex+=len;
		codec.pendingStart+=len;
		totalOut+=len;
		availOut-=len;
		codec.pendingCount-=len;
		
		// Rewinds only once fully drained. After a partial copy, pendingStart must keep pointing
		// at the bytes still owed.
		if (codec.pendingCount == 0) {
			codec.pendingStart = 0;
		}
	}

}
