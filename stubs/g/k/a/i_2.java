// Stand-in for FileDownloader's FileDownloadListener (obfuscated g.k.a.i_2). m_2 calls these on the main looper
// in the library's order: pending, started, connected, progress, blockComplete, then completed, or retry /
// error.
package g.k.a;

public abstract class i_2 {
    /** isInvalid */
    public boolean e() {
        return false;
    }

    /** pending */
    public abstract void f(a task, int soFarBytes, int totalBytes);

    /** started */
    public void k(a task) {
    }

    /** connected */
    public void c(a task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
    }

    /** progress */
    public abstract void h(a task, int soFarBytes, int totalBytes);

    /** blockComplete */
    public void j(a task) {
    }

    /** retry */
    public void i(a task, Throwable ex, int retryingTimes, int soFarBytes) {
    }

    /** completed */
    public abstract void b(a task);

    /** paused */
    public abstract void g(a task, int soFarBytes, int totalBytes);

    /** error */
    public abstract void d(a task, Throwable e);

    /** warn */
    public abstract void a(a task);
}
