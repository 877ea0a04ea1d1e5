package app.base;

/**
 * The pages' answer callbacks.
 */
public final class HttpHelper {
    private HttpHelper() {
    }

    /**
     * Receives the data of a successful answer.
     */
    public interface ResultCallback<T> {
        void onResult(T data);
    }
}
