/*
 * One shared instance posts images one at a time to the upload endpoint. uploadImage walks the
 * paths, and upload reads each file, wraps it as Base64 inside a JSON body and executes the call
 * synchronously. ProgressBody writes that body in chunks and reports progress as it goes. The call
 * in flight is kept in current, so release can cancel it from another thread; a cancelled call
 * surfaces as an IOException and so as onUploadError.
 */
package app.beltebex.core.main.common.upload;

import android.content.Context;
import android.util.Base64;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.garrimex.AppConfig;
import app.util.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads local images to the image host with the user's access token, one after the other, on
 * the calling thread (call it off the main thread). The host answers each with the image's URL,
 * which ends with "_<width>_<height>.<ext>".
 */
public final class ImageUploader {

    /**
     * Every callback runs on the thread that called uploadImage, not on the main thread.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        /** index: which image of the list, from 1; sent and total: its bytes. */
        void onUploadProgress(int index, long sent, long total);

        void onUploadError(String message);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * With a 40,000-byte body, progress is reported at 16,384, then 32,768, then 40,000.
     */
    private static final int CHUNK = 16 * 1024;
    private static final ImageUploader INSTANCE = new ImageUploader();

    /**
     * A single client is shared by all uploads; the write and read timeouts of 60 s allow for
     * large Base64 bodies.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * The field is volatile, so release on another thread sees the call that upload last stored.
     */
    private volatile okhttp3.Call current;

    private ImageUploader() {
    }

    /** Stops the upload under way, if any. */
    public void release() {
        // The field is copied to a local first, so it cannot change between the null check and
        // cancel.
        okhttp3.Call call = current;
        if (call != null) {
            call.cancel();
        }
    }

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    /** type names what the images are for (e.g. "message_image"). Stops at the first failure. */
    public void uploadImage(Context context, List<String> paths, String type, String accessToken,
                            UploadListener listener) {
        // For an empty list no callback runs at all. Otherwise each URL is delivered before the
        // next file is read.
        for (int i = 0; i < paths.size(); i++) {
            try {
                listener.onUploadSuccess(upload(i, new File(paths.get(i)), type, accessToken, listener));
            } catch (IOException e) {
                // After the first failure the remaining paths are never tried; images already
                // delivered stay uploaded.
                listener.onUploadError(e.getMessage());
                return;
            }
        }
    }

    private String upload(int index, File file, String type, String accessToken, UploadListener listener)
            throws IOException {
        // The whole file is held in memory and then grows by about a third as Base64 inside the
        // JSON string.
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("name", file.getName());
        body.addProperty("data", Base64.encodeToString(read(file), Base64.NO_WRAP));
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        // A null token is sent as an empty header value rather than leaving the header out.
        Request request = new Request.Builder()
                .url(AppConfig.BASE_URL + "/fozu/wehi/upload/image")
                .header("X-Access-Token", accessToken == null ? "" : accessToken)
                .post(new ProgressBody(bytes, index, listener))
                .build();
        // The call is stored before it executes, so release can reach it while it runs. It stays
        // stored after it finishes.
        current = client.newCall(request);
        try (Response response = current.execute()) {
            // Both an HTTP error status and a missing body become an IOException carrying the
            // status code.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("upload failed: HTTP " + response.code());
            }
            WeHttpBase<String> result = JsonParser.getInstance().fromJson(response.body().string(),
                    new TypeToken<WeHttpBase<String>>() {
                    }.getType());
            // A valid HTTP response can still fail at the API level. Then the server's message,
            // which may itself be null, becomes the error text.
            if (result == null || !result.successful() || result.getData() == null) {
                throw new IOException(result == null ? "upload failed" : result.getMsg());
            }
            return result.getData();
        }
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length read before the stream is consumed.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // The loop keeps reading until the buffer is full or read returns 0 or -1, because a
            // single read may return fewer bytes than asked.
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            return data;
        }
    }

    /** The request body, written in chunks with the progress reported after each. */
    private static final class ProgressBody extends RequestBody {
        private final byte[] bytes;
        private final int index;
        private final UploadListener listener;

        ProgressBody(byte[] bytes, int index, UploadListener listener) {
            this.bytes = bytes;
            this.index = index;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return JSON;
        }

        @Override
        public long contentLength() {
            return bytes.length;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The chunk size is fixed; only the last write is shorter, for example 6,768 bytes
            // after two full chunks of a 40,000-byte body.
            for (int off = 0; off < bytes.length; off += CHUNK) {
                int n = Math.min(CHUNK, bytes.length - off);
                sink.write(bytes, off, n);
                // The index is shifted by one here, so the first image reports as 1.
                listener.onUploadProgress(index + 1, off + n, bytes.length);
            }
        }
    }
}
