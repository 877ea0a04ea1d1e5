package app.stream.pool;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Small collection helper for the stream pool.
 */
public final class QueueUtil {
    private QueueUtil() {
    }

    /** A new empty queue with room for size items. */
    public static <T> Queue<T> createQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
