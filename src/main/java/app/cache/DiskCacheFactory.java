package app.cache;

import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import app.util.AppUtils;

/**
 * Names a cached video file after the hash of its URL, keeping the URL's extension.
 */
public class DiskCacheFactory implements FileNameGenerator {

    @Override
    public String generate(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return AppUtils.hash(url) + (dot < 0 ? "" : path.substring(dot));
    }
}
