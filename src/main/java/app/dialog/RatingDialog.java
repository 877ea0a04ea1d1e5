/*
 * Asks for a rating, showing a feedback box for low scores and sending high scores to the store
 * page. showIfNeeded decides whether to open it from a first-call flag and a duration, and show()
 * records the current time before displaying. Submitting stores 999 in a count preference, and
 * only the submit and cancel buttons close the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.chat.fozu.wehi.R;

import app.util.AppUtils;
import app.garrimex.PrefsHelper;
import app.garrimex.AppConfig;

public class RatingDialog extends Dialog {

    public AppCompatRatingBar ratingBar;
    public EditText feedbackInput;

    public RatingDialog(Context context) {
        super(context, R.style.fl);
    }

    private void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings below 4 show the feedback input and 4 or more hide it: 3.5 shows it, 4.0 hides
        // it.
        feedbackInput.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);
    }

    private void onSubmitClicked(View view) {
        dismiss();

        AppUtils.showToast(getContext().getString(R.string.j_));

        PrefsHelper.putInt(getContext(), "we_rating_dialog_count", 999);

        if (ratingBar.getRating() >= 4) {
            // On the test server the store page is not opened, and a toast is shown instead.
            if (AppConfig.IS_TEST_SERVER) {
                AppUtils.showToast("debug dev can not be opened");
                return;
            }
            AppUtils.openStorePage(getContext(), getContext().getPackageName());
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public static void show(Activity activity) {
        PrefsHelper.putLong(activity, "we_rating_dialog_pop_today", System.currentTimeMillis());

        RatingDialog dialog = new RatingDialog(activity);

        dialog.show();
    }

    public static void showIfNeeded(Activity activity, long duration) {

        try {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            long firstTime = PrefsHelper.getInt(activity, "we_rating_dialog_first_video_call");
            // First video call: show regardless of duration
            if (firstTime == 0) {
                PrefsHelper.putInt(activity, "we_rating_dialog_first_video_call", 999);
                show(activity);
                return;
            }

            // Durations strictly between 15 and 120 skip the dialog: 60 returns here, while 10 or
            // 120 reach show().
            if (duration > 15 && duration < 120) {
                return;
            }

            show(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void bindViews() {
        feedbackInput = findViewById(R.id.ka);
        ratingBar = findViewById(R.id.ud);

        ratingBar.setOnRatingBarChangeListener(this::onRatingChanged);

        findViewById(R.id.h2).setOnClickListener(this::onSubmitClicked);
        findViewById(R.id.gm).setOnClickListener(this::onCancelClicked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h2);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        bindViews();
    }
}
