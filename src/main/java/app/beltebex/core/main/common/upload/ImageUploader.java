package app.beltebex.core.main.common.upload;

import android.content.Context;

import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.garrimex.AppConfig;
import app.util.JsonParser;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads pictures (chat images, avatars) to the server's upload endpoint with the user's access token.
 * Runs on the caller's thread, which must be a background one; reports progress per picture and its URL.
 */
public final class ImageUploader {

    public interface UploadListener {
        void onUploadSuccess(String url);

        /** index is the 1-based number of the picture being sent. */
        void onUploadProgress(int index, long written, long total);

        void onUploadError(String path);
    }

    private static final ImageUploader INSTANCE = new ImageUploader();
    private final OkHttpClient client = new OkHttpClient();
    private volatile Call current;

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Sends each path in turn; a picture that fails is reported by its path and the rest still go.
     */
    public void uploadImage(Context context, List<String> paths, String type, String accessToken, UploadListener listener) {
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            File file = new File(path);
            int index = i + 1;
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("application/octet-stream");
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    long total = file.length();
                    long written = 0;
                    try (Source source = Okio.source(file)) {
                        for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                            written += n;
                            sink.flush();
                            listener.onUploadProgress(index, written, total);
                        }
                    }
                }
            };
            Request request = new Request.Builder()
                    .url(AppConfig.BASE_URL + "/fozu/wehi/upload/image?type=" + type + "&name=" + file.getName())
                    .header("X-Access-Token", accessToken == null ? "" : accessToken)
                    .post(body)
                    .build();
            try {
                current = client.newCall(request);
                try (Response response = current.execute()) {
                    WeHttpBase<String> result = JsonParser.getInstance().fromJson(response.body().string(),
                            new TypeToken<WeHttpBase<String>>() {
                            }.getType());
                    if (result != null && result.successful() && result.getData() != null) {
                        listener.onUploadSuccess(result.getData());
                    } else {
                        listener.onUploadError(path);
                    }
                }
            } catch (IOException | RuntimeException e) {
                listener.onUploadError(path);
            }
        }
    }

    /** Stops the upload under way, if any. */
    public void release() {
        Call call = current;
        if (call != null) {
            call.cancel();
        }
    }
}
