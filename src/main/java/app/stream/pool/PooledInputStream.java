/*
 * Lends out reusable InputStream wrappers. obtain takes one from the shared POOL under its lock,
 * or makes a new one, and points it at the given stream. The three read methods and skip forward
 * to that stream, and on IOException they store the exception and return -1 or 0 instead of
 * throwing, so callers check getException afterwards. release clears both fields and puts the
 * wrapper back in POOL.
 */
package app.stream.pool;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Wraps an input stream and keeps any IOException from reads and skips instead of throwing it.
 * Instances are pooled for reuse.
 */

public class PooledInputStream extends InputStream {
    public static final Queue<PooledInputStream> POOL = QueueUtil.createQueue(0);

    public InputStream stream;

    public IOException exception;

    public static PooledInputStream obtain(InputStream other) {
        PooledInputStream result;
        // POOL is static and can be reached from several threads, so poll and offer both run
        // inside a lock on it.
        synchronized (POOL) {
            result = POOL.poll();
        }
        if (result == null) {
            result = new PooledInputStream();
        }
        result.setStream(other);
        return result;
    }

    public IOException getException() {
        return exception;
    }

    @Override
    public int available() throws IOException {
        return stream.available();
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }

    public void setStream(InputStream other) {
        stream = other;
    }

    @Override
    public void mark(int readLimit) {
        stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return stream.markSupported();
    }

    @Override
    public int read() {
        // A failed read returns -1, the same value as end of stream, so only getException tells
        // the two apart.
        int toReturn = -1;
        try {
            toReturn = stream.read();
        } catch (IOException e) {
            exception = e;
        }
        return toReturn;
    }

    @Override
    public int read(byte[] buffer) {
        int toReturn = -1;
        try {
            toReturn = stream.read(buffer);
        } catch (IOException e) {
            exception = e;
        }
        return toReturn;
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int toReturn = -1;
        try {
            toReturn = stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return toReturn;
    }

    public void release() {
        // Clearing exception before pooling means the next obtain starts without this caller's
        // error.
        exception = null;
        stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        stream.reset();
    }

    @Override
    public long skip(long byteCount) {
        long toReturn = 0;
        try {
            toReturn = stream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
        }
        return toReturn;
    }

}
