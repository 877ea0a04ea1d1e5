package app.stream.pool;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Small collection helper for the stream pool.
 */
public final class k_2 {
    private k_2() {
    }

    /** A new empty queue with room for size items. */
    public static <T> Queue<T> f(int size) {
        return new ArrayDeque<>(size);
    }
}
