package app.garrimex;

import android.content.Context;
import android.content.res.AssetManager;

import com.chat.fozu.wehi.WehiApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从 asset 拷贝其中包含的小型文件，并缓存到手机内部
 */
public class AssetCopier {
    /**
     * 拷贝 asset 中内置的 svga 动画
     */
    public static void copyDefaultAnimation() {
        Context context = WehiApplication.appContext;
        // The system may remove files from the cache dir; the next call then copies again.
        File dir = context.getCacheDir();
        if (dir == null) {
            return;
        }
        if (!(dir = new File(dir, "download")).exists()) {
            dir.mkdirs();
        }

        // Saved under download/ without the .svga extension.
        String filePath = dir.getAbsolutePath() + File.separator + "10001_meigui";
        // 如果文件已经存在，就直接返回
        if (new File(filePath).exists()) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        try {
            // 该路径在 asset 中是目录时不拷贝
            String[] files = assetManager.list("wehi_10001_meigui.svga");
            if (files.length > 0) {
                return;
            }

            copyStream(assetManager.open("wehi_10001_meigui.svga"), filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes inputStream in every case, so callers must not reuse it. A missing target directory
     * only prints a FileNotFoundException; other IOExceptions delete the part-written file and
     * propagate.
     */
    public static void copyStream(InputStream inputStream, String targetPath)
            throws IOException {

        try (InputStream input = inputStream; OutputStream outputStream = new FileOutputStream(targetPath)) {
            // 16 * 257 = 4112 bytes per read.
            byte[] buffer = new byte[16 * 257];
            int read;
            while ((read = input.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A part-written file would pass the exists check at the next start and never be copied again.
            new File(targetPath).delete();
            throw e;
        }
    }
}
