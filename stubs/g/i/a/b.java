// Stand-in for the EasyPhotos photo picker's EasyPhotos entry point (obfuscated g.i.a.b): a(...) = createAlbum.
// The album is replaced by the system image picker (see g.i.a.a.a).
package g.i.a;

import android.app.Activity;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class b {
    private b() {
    }

    /** createAlbum(activity, isShowCamera, useWidth, imageEngine) */
    public static g.i.a.a.a a(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new g.i.a.a.a(activity);
    }
}
