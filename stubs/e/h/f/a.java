// Stand-in name for androidx.core.content.ContextCompat: d = getDrawable.
package e.h.f;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class a extends ContextCompat {
    protected a() {
    }

    public static Drawable d(Context context, int id) {
        return getDrawable(context, id);
    }
}
