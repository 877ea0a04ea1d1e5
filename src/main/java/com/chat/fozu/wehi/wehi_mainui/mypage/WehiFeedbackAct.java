/*
 * Lets the user type feedback and send it. onCreate binds the views, shows the submit button at
 * 40% opacity while the input is empty, and routes submit clicks to submitFeedback. That method
 * trims the text and rejects blank input with a toast. Otherwise it saves the text as the
 * FEED_BACK preference through AppApi.savePref while a loading dialog is shown. On success it
 * shows a toast and closes the screen; on failure it shows the server message.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WehPreferenceEnum;

import app.util.AppUtils;
import app.dialog.LoadingDialog;
import app.network.AppApi;
import reactive.stream.observer.BaseObserver;

public class WehiFeedbackAct extends WehiBaseActv {

    public EditText feedbackInput;

    public TextView submitView;



    private void onBackClicked(View v) {
        this.onBackPressed();
    }


    /**
     * The trimmed length is checked, so input made only of spaces is rejected here even though
     * afterTextChanged shows the button at full opacity for it.
     */
    private void submitFeedback(View v) {
        String feedback = feedbackInput.getText().toString().trim();
        if (feedback.length() <= 0) {
            AppUtils.showToast(R.string.l1);
            return;
        }
        // The dialog is dismissed in both onError and onComplete, so it closes whether the request
        // fails or finishes.
        LoadingDialog dialog = new LoadingDialog(WehiFeedbackAct.this);
        dialog.show();
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AppApi.class).savePref(WehPreferenceEnum.FEED_BACK.getName(), feedback), new BaseObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onResult(WeHttpBase<Boolean> base) {
                if (base.successful()) {
                    AppUtils.showToast(R.string.im);
                    WehiFeedbackAct.this.finish();
                } else {
                    AppUtils.showToast(base.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Launched from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void start() {
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiFeedbackAct.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Assigns submitView, which onCreate configures right after this call, so this must run first.
     */
    public final void initViews() {
        findViewById(R.id.a0o).setVisibility(View.GONE);

        View back = findViewById(R.id.o4);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this::onBackClicked);

        TextView title = findViewById(R.id.hh);
        title.setText(R.string.k3);
        title.setVisibility(View.VISIBLE);

        submitView = findViewById(R.id.a1u);

        findViewById(R.id.ox).setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(this.getWindow());
        setContentView(R.layout.fi);

        initViews();

        feedbackInput = findViewById(R.id.ka);

        submitView.setVisibility(View.VISIBLE);
        // Opacity is only a visual hint. The button stays clickable at any opacity, and
        // submitFeedback performs the real emptiness check.
        submitView.setAlpha(0.4f);
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so a single space already shows full opacity.
                if (s.length() > 0) {
                    submitView.setAlpha(1f);
                } else {
                    submitView.setAlpha(0.4f);
                }
            }
        });

        submitView.setOnClickListener(this::submitFeedback);
    }
}
