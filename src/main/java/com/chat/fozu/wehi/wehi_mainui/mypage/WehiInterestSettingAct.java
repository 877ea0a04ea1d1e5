/*
 * Lets the user pick chat interests from a fixed string array and save them. The starting list
 * arrives in the "key_interest" intent extra written by start, and initAdapter builds one
 * selectable entry per string, marking those already in that list. Each selection change calls
 * refreshConfirmState. It enables the save button only when the "#"-joined selection is non-empty
 * and differs from the starting list joined the same way. Saving sends the joined string as the
 * CHAT_TOPIC preference. On success it shows a toast, posts the string on the
 * "whi_setting_interest_success" LiveEventBus channel and finishes.
 */
package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.WehPreferenceEnum;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.AppUtils;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.network.AppApi;
import app.mypage.DisplayConfig;
import app.ui.adapter.SelectionAdapter;
import reactive.stream.observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class WehiInterestSettingAct extends WehiBaseActv {
    public MultiTypeAdapter adapter;
    /**
     * Interests passed in at launch. isChanged compares the current selection against them, and
     * initAdapter uses them for the initial marks.
     */
    public ArrayList<String> selectedInterests;
    public TextView confirmView;

    private void onSaveClicked(View v) {
        saveCurrent();
    }

    /**
     * If the selection equals the starting list, this goes back at once. Otherwise it builds a
     * ConfirmDialog whose positive action leaves without saving and whose negative action saves.
     */
    private void onCloseClicked(View v) {
        if (!isChanged(currentSelection())) {
            onBackPressed();
        } else {
            ConfirmDialog dialog = ConfirmDialog.create(WehiInterestSettingAct.this);
            dialog.setTitle(R.string.hy);
            dialog.setMessage(R.string.hw);
            dialog.setPositiveText(R.string.hx);
            dialog.setOnConfirm(WehiInterestSettingAct.this::onBackPressed);
            dialog.setNegativeText(R.string.l4);
            dialog.setOnNegative(WehiInterestSettingAct.this::saveCurrent);
        }
    }

    public static void start(List<String> interests) {
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
        ArrayList<String> newInterests = new ArrayList<>(interests);
        WehiApplication.appContext.startActivity(new Intent(WehiApplication.appContext, WehiInterestSettingAct.class).putStringArrayListExtra("key_interest", newInterests).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Entries flow left to right and wrap onto new rows, aligned to the start.
     */
    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }

    /**
     * An empty selection keeps the button disabled even when the starting list was not empty. For
     * example, start ["Music"], then deselect everything: the selection is "", so the button is
     * disabled.
     */
    public final void refreshConfirmState() {
        String selection = currentSelection();
        setConfirmEnabled(TextUtils.isEmpty(selection) ? false : isChanged(selection));
    }

    public final void onSaveSucceeded(String interests) {
        AppUtils.showToast(R.string.l5);
        // Listeners on this channel receive the same "#"-joined string that was saved.
        LiveEventBus.get("whi_setting_interest_success").post(interests);
        finish();
    }


    // styles cycle through five variants by position
    public final int colorForIndex(int index) {
        // For example, index 7 gives 7 % 5 = 2, which is R.color.bu. The default branch is reached
        // only for negative indexes.
        switch (index % 5) {
            case 0:
                return R.color.ch;
            case 1:
                return R.color.cq;
            case 2:
                return R.color.bu;
            case 3:
                return R.color.cg;
            case 4:
                return R.color.ca;
            default:
                return R.color.cq;
        }
    }

    public final int backgroundForIndex(int index) {
        // Same five-step cycle by position as colorForIndex.
        switch (index % 5) {
            case 0:
                return R.drawable.lf;
            case 1:
                return R.drawable.l8;
            case 2:
                return R.drawable.l_;
            case 3:
                return R.drawable.lb;
            case 4:
                return R.drawable.ld;
            default:
                return R.drawable.l8;
        }
    }

    /**
     * Joins the labels of selected entries with "#" in resource order, e.g. "Music#Travel". Returns
     * "" when none are chosen.
     */
    public final String currentSelection() {
        // The cast holds because initAdapter fills the adapter only with DisplayConfig entries.
        List<DisplayConfig> configs = (List<DisplayConfig>) adapter.getItems();
        StringBuilder builder = new StringBuilder();
        for (DisplayConfig config : configs) {
            if (config.isSelected()) {
                builder.append(config.getLabel()).append("#");
            }
        }
        if (builder.length() > 0) {
            // Removes the trailing "#" left after the last label.
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    public final int iconForIndex(int index) {
        // Same five-step cycle by position as colorForIndex.
        switch (index % 5) {
            case 0:
                return R.drawable.lg;
            case 1:
                return R.drawable.l9;
            case 2:
                return R.drawable.la;
            case 3:
                return R.drawable.lc;
            case 4:
                return R.drawable.le;
            default:
                return R.drawable.l9;
        }
    }

    /**
     * Builds one entry per string in R.array.b, with background, icon and color resource ids by
     * position. An entry starts selected when its label is in the initial list.
     */
    public final void initAdapter() {
        String[] profiles = getResources().getStringArray(R.array.b);
        List<DisplayConfig> configs = new ArrayList<>();
        for (int i = 0; i < profiles.length; i++) {
            String profile = profiles[i];
            DisplayConfig config = new DisplayConfig();
            config.setSelectedBackground(backgroundForIndex(i));
            config.setUnselectedBackground(iconForIndex(i));
            config.setUnselectedTextColor(colorForIndex(i));
            config.setLabel(profile);
            // Matching is exact string equality against the launch list.
            config.setSelected(selectedInterests.contains(profile));
            configs.add(config);
        }
        this.adapter = new MultiTypeAdapter(configs);
        RecyclerView recyclerView = this.findViewById(R.id.uj);
        // The binder receives refreshConfirmState as its callback, so the save button's state
        // follows every selection change.
        this.adapter.register(DisplayConfig.class, new SelectionAdapter(this::refreshConfirmState));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(this));
    }

    /**
     * Assigns confirmView, which setConfirmEnabled needs, so this must run before that call.
     */
    public final void initViews() {
        findViewById(R.id.hh).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.hh)).setText(R.string.kx);
        findViewById(R.id.ox).setVisibility(View.GONE);

        this.confirmView = findViewById(R.id.a1u);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(this::onSaveClicked);
    }

    /**
     * Joins the starting list with "#" in its own order and compares the exact strings, so order
     * matters. A starting list ["Travel", "Music"] against the selection "Music#Travel" counts as
     * changed, because currentSelection follows resource order.
     */
    public final boolean isChanged(String selection) {
        StringBuilder prev = new StringBuilder();
        for (int i = 0; i < selectedInterests.size(); i++) {
            String interest = selectedInterests.get(i);
            prev.append(interest).append("#");
        }
        if (prev.length() > 0) {
            prev.deleteCharAt(prev.length() - 1);
        }
        return !prev.toString().equals(selection);
    }

    /**
     * Sends the joined string as the CHAT_TOPIC preference while a loading dialog is shown. The
     * dialog closes on both error and completion.
     */
    public final void saveInterests(final String interests) {
        final LoadingDialog dialog = new LoadingDialog(WehiInterestSettingAct.this);
        dialog.show();
        subscribeAndTrack(WhiRetrofitUtil.getRetrofit().create(AppApi.class).savePref(WehPreferenceEnum.CHAT_TOPIC.getName(), interests), new BaseObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

            @Override
            public void onResult(WeHttpBase<Boolean> base) {
                if (base.successful()) {
                    onSaveSucceeded(interests);
                } else {
                    AppUtils.showToast(base.getMsg());
                }
            }
        });
    }

    public final void saveCurrent() {
        saveInterests(currentSelection());
    }

    public final void setConfirmEnabled(boolean enabled) {
        // The color and the enabled flag change together, so a disabled button also looks
        // disabled.
        confirmView.setTextColor(getResources().getColor(enabled ? R.color.c4 : R.color.bw));
        confirmView.setEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(this.getWindow());
        setContentView(R.layout.fl);
        // Read before initAdapter, which marks entries found in this list.
        selectedInterests = getIntent().getStringArrayListExtra("key_interest");
        initAdapter();
        findViewById(R.id.a0o).setVisibility(View.GONE);
        findViewById(R.id.o4).setVisibility(View.VISIBLE);
        findViewById(R.id.o4).setOnClickListener(this::onCloseClicked);
        initViews();
        // Starts disabled because an unchanged selection has nothing to save.
        setConfirmEnabled(false);
    }
}
