package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;

/**
 * Shows the name of a gift just sent or received as a short tip over the screen, for three seconds.
 */
public final class GiftTipManager {

    public static final long SHOW_MILLIS = 3000L;

    public static GiftTipManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void showGiftTip(Activity activity, String giftName) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView tip = new TextView(activity);
        tip.setId(R.id.gift_tip);
        tip.setText(activity.getString(R.string.gift_tip_sent, giftName));
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundColor(0xCC6A1B9A);
        int padding = AppUtils.dpToPx(activity, 10);
        tip.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        content.addView(tip, params);
        tip.postDelayed(() -> content.removeView(tip), SHOW_MILLIS);
    }

    public static class InstanceHolder {
        public static final GiftTipManager INSTANCE = new GiftTipManager();
    }
}
