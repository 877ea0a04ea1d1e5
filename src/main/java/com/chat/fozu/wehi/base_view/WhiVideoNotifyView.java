/*
 * Shows a call notice for the anchor returned by CallApi.mockAnchorCall(). bind() sets this view
 * in the static bound field and sends the request on the io scheduler. The answer is handled on
 * the main thread, and only a successful result that carries data calls showNotice(). Request
 * errors are dropped without any sign. Once the notice is visible, a tap launches the callee
 * screen, while the close button, onAnswer and onHangUp only hide it. onDetachedFromWindow
 * disposes the request and clears bound only if it still points here.
 */
package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.anycall.WhiVideoCalleeAibAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.wehi_common.WehiVideoNotifyInfo;

import app.network.CallApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * In-app notice on the main screen of an anchor calling: bind() asks the server for the anchor of
 * a call, the notice shows her, and a tap opens her incoming-call screen. Answering or hanging up
 * any incoming call takes the notice away (onAnswer, onHangUp).
 */
public class WhiVideoNotifyView extends LinearLayout {

    /** The notice bound on the main screen, or null. */
    public static WhiVideoNotifyView bound;

    /**
     * Set while the notice is shown and null once it is dismissed; onNoticeClick uses it to tell
     * whether there is a call to open.
     */
    public WehiVideoNotifyInfo notifyInfo;
    /**
     * Kept so the request can be disposed when the view is detached.
     */
    public Disposable request;

    public WhiVideoNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xE6303F9F);
        // Turns 8 dp into pixels; at a density of 2.0 this is 16 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LayoutInflater.from(context).inflate(R.layout.video_notify_view, this);
        setOnClickListener(this::onNoticeClick);
        findViewById(R.id.video_notify_close).setOnClickListener(view -> dismiss());
        // Hidden until showNotice() has a call to show.
        setVisibility(GONE);
    }

    public void bind() {
        // bound is set before the request starts, so a later bind() on another view replaces this
        // one as the target of onAnswer and onHangUp.
        bound = this;
        request = WhiRetrofitUtil.getRetrofit().create(CallApi.class).mockAnchorCall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.successful() && result.getData() != null) {
                        showNotice(result.getData());
                    }
                }, error -> {
                });
    }

    public final void showNotice(WehiVideoNotifyInfo info) {
        notifyInfo = info;
        WehiImageLoad.loadAvatar(getContext(), info.getAvatar(), (ImageView) findViewById(R.id.video_notify_avatar));
        ((TextView) findViewById(R.id.video_notify_text))
                .setText(getContext().getString(R.string.video_notify_calling, info.getNickName()));
        setVisibility(VISIBLE);
    }

    public final void dismiss() {
        notifyInfo = null;
        setVisibility(GONE);
    }

    private void onNoticeClick(View view) {
        // The info is copied to a local first because dismiss() sets the field to null.
        WehiVideoNotifyInfo info = notifyInfo;
        if (info == null) {
            return;
        }
        // The notice is hidden before the call screen opens.
        dismiss();
        WhiVideoCalleeAibAct.launch(info);
    }

    /** An incoming call was answered. */
    public static void onAnswer() {
        if (bound != null) {
            bound.dismiss();
        }
    }

    /** An incoming call was hung up. */
    public static void onHangUp() {
        if (bound != null) {
            bound.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (request != null) {
            request.dispose();
        }
        // Cleared only if bound still points here, since another view may have called bind() since
        // then.
        if (bound == this) {
            bound = null;
        }
    }
}
