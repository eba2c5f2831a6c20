package unnamed;

/**
 * Held by every ZStream. The codec keeps its pending output in its own pendingBuf, so nothing
 * reads or writes this one.
 */
final class PendingBuffer {
}
