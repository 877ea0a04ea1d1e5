// Stand-in for the EasyPhotos photo picker's AlbumBuilder (obfuscated g.i.a.a.a): j(requestCode) = start opens
// EasyPhotosActivity for result, which asks the system image picker for one image and answers the request with
// the picked file as a Photo list under "keyOfEasyPhotosResult", as the library does.
package g.i.a.a;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class a {
    private final Activity activity;

    public a(Activity activity) {
        this.activity = activity;
    }

    /** An album option (GIF display); the system picker has no such switch. */
    public a g(boolean enabled) {
        return this;
    }

    /** An album option (video display); the system picker has no such switch. */
    public a e(boolean enabled) {
        return this;
    }

    /** start(requestCode) */
    public void j(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
    }
}
