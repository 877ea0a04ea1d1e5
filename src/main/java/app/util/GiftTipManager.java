/*
 * Shows a tip naming a sent gift at the top of an activity's content view, then removes it after
 * SHOW_MS through a main-thread handler. showGiftTip first calls dismiss, which cancels the
 * pending timer and takes off the tip held in showing, so one tip is up at a time.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;

/**
 * After a gift is sent, a tip slides over the top of the screen for a moment naming the gift.
 * A new tip replaces the one showing.
 */
public final class GiftTipManager {
    private static final long SHOW_MS = 2500;
    private static final GiftTipManager INSTANCE = new GiftTipManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView showing;

    private GiftTipManager() {
    }

    public static GiftTipManager getInstance() {
        return INSTANCE;
    }

    public void showGiftTip(Activity activity, String giftName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without this, the old timer could remove the new tip early.
        dismiss();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView tip = (TextView) activity.getLayoutInflater().inflate(R.layout.view_gift_tip, content, false);
        tip.setText(activity.getString(R.string.gift_tip_sent, giftName));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        content.addView(tip, params);
        showing = tip;
        // With SHOW_MS at 2500, the tip leaves 2.5 s later unless a newer tip replaces it.
        handler.postDelayed(this::dismiss, SHOW_MS);
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        TextView tip = showing;
        // Cleared before removal, so a repeated call finds nothing to remove.
        showing = null;
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
        if (tip != null) {
            tip.setVisibility(View.GONE);
        }
    }
}
