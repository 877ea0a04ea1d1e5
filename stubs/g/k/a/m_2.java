// Stand-in for FileDownloader's FileDownloadQueueSet (obfuscated g.k.a.m_2); the library runs its own download
// service, which is replaced here by OkHttp on a background executor. e() (start) downloads every task given
// to a() (downloadTogether) in parallel to a temporary file beside its path, renames it into place, and calls
// the listener on the main looper; failed attempts are retried b(n) times (setAutoRetryTimes) before error.
// c(n) = setCallbackProgressTimes (0: no progress calls), d(bool) = setSyncCallback (false: main looper).
package g.k.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads each queued task with OkHttp on a shared daemon thread pool and reports through the
 * listener in the library's order. Unlike FileDownloader, which can pause a download and later
 * resume it, this stub never calls paused() or warn(). A call stopped by pauseAll in r_2 fails
 * like any other error, so the listener hears retry or error instead.
 */
public class m_2 {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "download-standin");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final i_2 listener;
    private final List<a> tasks = new ArrayList<>();
    private int callbackProgressTimes = 100;
    private int autoRetryTimes = 0;
    private boolean syncCallback = false;

    public m_2(i_2 listener) {
        this.listener = listener;
    }

    /** setCallbackProgressTimes */
    public m_2 c(int times) {
        callbackProgressTimes = times;
        return this;
    }

    /** downloadTogether */
    public m_2 a(List<a> list) {
        tasks.addAll(list);
        return this;
    }

    /** setAutoRetryTimes */
    public m_2 b(int times) {
        autoRetryTimes = times;
        return this;
    }

    /** setSyncCallback */
    public m_2 d(boolean sync) {
        syncCallback = sync;
        return this;
    }

    /** start */
    public void e() {
        for (final a task : tasks) {
            deliver(() -> listener.f(task, 0, 0));
            EXECUTOR.execute(() -> run(task));
        }
    }

    private void deliver(Runnable callback) {
        if (syncCallback) {
            callback.run();
        } else {
            MAIN.post(() -> {
                if (!listener.e()) {
                    callback.run();
                }
            });
        }
    }

    private void run(final a task) {
        deliver(() -> listener.k(task));
        int attempt = 0;
        while (true) {
            try {
                download(task);
                deliver(() -> listener.j(task));
                deliver(() -> listener.b(task));
                return;
            } catch (final IOException | RuntimeException e) {
                if (attempt < autoRetryTimes) {
                    attempt++;
                    final int retrying = attempt;
                    deliver(() -> listener.i(task, e, retrying, 0));
                } else {
                    deliver(() -> listener.d(task, e));
                    return;
                }
            }
        }
    }

    private void download(final a task) throws IOException {
        if (task.path == null) {
            throw new IOException("no path set for " + task.url);
        }
        Request.Builder rb = new Request.Builder().url(task.url);
        for (Map.Entry<String, String> h : task.headers.entrySet()) {
            rb.addHeader(h.getKey(), h.getValue());
        }
        File target = new File(task.path);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create " + parent);
        }
        File temp = new File(task.path + ".temp");
        try (Response response = CLIENT.newCall(rb.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + task.url);
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body for " + task.url);
            }
            final int total = (int) Math.min(Integer.MAX_VALUE, body.contentLength());
            deliver(() -> listener.c(task, response.header("ETag"), false, 0, total));
            long written = 0;
            int reported = 0;
            // Each attempt reopens the temporary file from its start and sends no Range header, so
            // a retry downloads the whole file again. FileDownloader would instead resume a
            // partial download, which is why connected() here always gets isContinue false.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    written += n;
                    if (callbackProgressTimes > 0 && total > 0) {
                        int step = (int) (written * callbackProgressTimes / total);
                        if (step > reported && reported < callbackProgressTimes) {
                            reported = step;
                            final int soFar = (int) Math.min(Integer.MAX_VALUE, written);
                            deliver(() -> listener.h(task, soFar, total));
                        }
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            temp.delete();
            throw e;
        }
        if (target.exists() && !target.delete()) {
            temp.delete();
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            throw new IOException("cannot move download to " + target);
        }
    }
}
