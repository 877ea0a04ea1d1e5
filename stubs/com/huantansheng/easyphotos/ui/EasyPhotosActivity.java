// Stand-in for the EasyPhotos photo picker's album screen: it asks the system picker (ACTION_GET_CONTENT,
// image/*) for one image, copies it into cacheDir/easyphotos (a file:// pick is used in place) and finishes
// with RESULT_OK and an ArrayList<Photo> under "keyOfEasyPhotosResult"; a cancelled or unreadable pick
// finishes with RESULT_CANCELED. Needs a manifest entry.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // The system picker returns one image, where the library's own album screen lists
            // photos and can return several.
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        String path = resultCode == RESULT_OK && uri != null ? toFilePath(uri) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<Photo> photos = new ArrayList<>();
            photos.add(new Photo(path));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PHOTOS, photos));
        }
        finish();
    }

    private String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content pick is copied into the cache, so Photo.d names that copy, not the picked
        // image's own file as in the library.
        File dir = new File(getCacheDir(), "easyphotos");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = uri.getLastPathSegment();
        name = name == null ? "image" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        File out = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (IOException | SecurityException e) {
            Log.w("EasyPhotosStandIn", "cannot read " + uri, e);
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }
}
