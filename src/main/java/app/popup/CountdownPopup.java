/*
 * A full-screen popup on a transparent background that moves one inflated layout through several
 * states: initial, recording with an elapsed time, a numeric countdown, a release-to-cancel
 * warning, and done. Each show method rewrites some of the icon, title, time and count views and
 * the background, so what appears is the sum of the latest calls. Two flags tie the calls
 * together: once showCount sets countdownActive, showRecording returns without changing anything,
 * and imageMode picks icon or number in showCount.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

public class CountdownPopup extends PopupWindow {
    public final Context context;
    public boolean countdownActive;
    public boolean imageMode;
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView timeView;
    public final TextView countView;
    public final ConstraintLayout rootLayout;
    public CountdownPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(LayoutRes.countdownPopup,null);
        setContentView(view);
        // Starts false, so showRecording works until the first showCount call. imageMode keeps its
        // default false, so a countdown shows the number unless showReleaseToCancel ran first.
        countdownActive = false;
        titleView = view.findViewById(ViewIds.title);
        iconView = view.findViewById(ViewIds.icon);
        timeView = view.findViewById(ViewIds.time);
        countView = view.findViewById(ViewIds.count);
        rootLayout = view.findViewById(ViewIds.root);
        setFocusable(true);
        setOutsideTouchable(false);
        setTouchable(true);
        // Popup size is MATCH_PARENT in both directions, and the background drawable is
        // transparent, so only the inflated layout's own drawing is visible.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public android.widget.ImageView getIconView() {
        return iconView;
    }


    @SuppressLint("SetTextI18n")
    public void showTime(String time) {
        // The caller supplies only the part after the prefix, so "07" is shown as "00:07".
        timeView.setText("00:"+time);
    }
    public void showInitial(){
        // Changes only the icon, time visibility and title; the background, count view and both
        // flags keep their previous values.
        iconView.setImageResource(DrawableRes.initialIcon);
        timeView.setVisibility(View.GONE);
        titleView.setText(StringRes.initialText);
    }
    public void showRecording(){
        // Once a countdown has started, recording updates are ignored so they cannot overwrite the
        // count display.
        if(this.countdownActive){
            return;
        }
        iconView.setImageResource(DrawableRes.recordingIcon);
        rootLayout.setBackground(ContextCompat.getDrawable(context, DrawableRes.recordingBackground));
        iconView.setVisibility(View.VISIBLE);
        timeView.setVisibility(View.VISIBLE);
        countView.setVisibility(View.GONE);
        titleView.setText(StringRes.recordingText);
        // Cleared so that a following showCount shows the number instead of the icon.
        imageMode = false;
    }
    /**
     * The last call to showReleaseToCancel (icon) or showRecording (number) decides which of the two is shown.
     */
    public void showCount(int count){
        countdownActive = true;
        if(imageMode){
            iconView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
        }else{
            iconView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
        }
        // The text is updated even when the count view is hidden, so showCount(3) in image mode
        // still leaves "3" in the hidden view.
        countView.setText(String.valueOf(count));
        titleView.setText(StringRes.recordingText);
        timeView.setVisibility(View.GONE);
    }
    public void showReleaseToCancel(){
        iconView.setImageResource(DrawableRes.cancelIcon);
        iconView.setVisibility(View.VISIBLE);
        rootLayout.setBackground(ContextCompat.getDrawable(context, DrawableRes.cancelBackground));
        titleView.setText(StringRes.cancelText);
        countView.setVisibility(View.GONE);
        // Set so that later showCount calls keep the cancel icon visible instead of the number.
        imageMode = true;
    }
    /**
     * Leaves countdownActive and imageMode as they are, so showRecording stays blocked afterwards.
     */
    public void showDone(){
        // The background is not touched, so whichever background the recording or cancel state set
        // stays visible.
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(DrawableRes.initialIcon);
        countView.setVisibility(View.GONE);
        titleView.setText(StringRes.doneText);
    }
    @Override
    public void showAsDropDown(View anchor) {
        // On API 24+ limit the popup to the screen area below the anchor
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // The popup height is the screen height minus the anchor's bottom edge in screen
            // coordinates. For example, 1920 − 400 gives 1520 pixels below the anchor.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
