package app.blacklist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.bla.WhiObBlackUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.ConfirmDialog;
import app.network.AppApi;
import app.util.AppUtils;
import app.util.WehiDataStore;

import h.b.f_2;
import h.b.l.a;
import h.b.l.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet for blocking or reporting uid. It also holds a static blacklist cache that is used
 * to filter feeds and user lists.
 */
public class BlockUserDialog extends Dialog {
    public BlockDialogActions actions;
    public Long uid;
    public boolean showMoreOption;
    public a disposables = new a();

    public interface BlockDialogCallback {
        void onPrimary();
        void onBlock();
    }

    public interface BlockDialogActions {
        void onPrimary();
        void onReport();
        void onBlock();
    }

    // Blacklist cache with timeout
    public static final List<WhiObBlackUserInfo> blacklistCache = new ArrayList<>();
    /**
     * Starts at 0, so the first refreshBlacklist() call always loads the cache.
     */
    public static double lastRefreshMillis = 0.0;

    public BlockUserDialog(Context context, Long uid, boolean showMoreOption) {
        super(context, R.style.fm);
        this.uid = uid;
        this.showMoreOption = showMoreOption;
    }

    public static Long getUid(BlockUserDialog dialog) {
        return dialog.uid;
    }

    public static BlockDialogActions getActions(BlockUserDialog dialog) {
        return dialog.actions;
    }

    public static void confirmAndRun(Context context, Long userId, ConfirmDialog.UiCallback callback) {
        // Asks for confirmation only when userId is already in the stored blacklist. Otherwise
        // nothing is shown and callback never runs.
        if (WehiDataStore.findBlackUserByUid(String.valueOf(userId)) != null) {
            ConfirmDialog.showMessage(context, buildConfirmMessage(context), () -> {
                callback.onConfirm();
            });
        }
    }

    public static String buildConfirmMessage(Context context) {
        // Joins two string resources on separate lines.
        return context.getString(R.string.mk) + "\n" + context.getString(R.string.mm);
    }

    public static List<WhiDiscoverFeed> filterBlockedFeeds(List<WhiDiscoverFeed> feeds) {
        refreshBlacklist();

        // Returns the given list itself when the cache or the list is empty. Otherwise it returns
        // a new list in the original order.
        if (AppUtils.isEmpty(blacklistCache) || AppUtils.isEmpty(feeds)) {
            return feeds;
        }

        List<WhiDiscoverFeed> filtered = new ArrayList<>();
        for (int i = 0, size = feeds.size(); i < size; i++) {
            WhiDiscoverFeed feed = feeds.get(i);
            if (!isBlocked(feed.getUid())) {
                filtered.add(feed);
            }
        }
        return filtered;
    }

    public static List<WhiUserShow> filterBlockedUsers(List<WhiUserShow> users) {
        refreshBlacklist();

        // Same rule as filterBlockedFeeds: the input list comes back unchanged when there is
        // nothing to filter.
        if (AppUtils.isEmpty(blacklistCache) || AppUtils.isEmpty(users)) {
            return users;
        }

        List<WhiUserShow> filtered = new ArrayList<>();
        for (int i = 0, size = users.size(); i < size; i++) {
            WhiUserShow user = users.get(i);
            if (!isBlocked(user.getUid())) {
                filtered.add(user);
            }
        }
        return filtered;
    }

    public static boolean isBlocked(Long uid) {
        for (int i = 0, size = blacklistCache.size(); i < size; i++) {
            // Cached uids are strings, so the Long is compared as text. For example, 42L matches
            // an entry whose uid is "42", and a null uid becomes "null".
            if (blacklistCache.get(i).getUid().equals(String.valueOf(uid))) {
                return true;
            }
        }
        return false;
    }

    public static BlockUserDialog showBlockDialog(Context context, Long uid, boolean showMoreOption, BlockDialogCallback callback) {
        BlockUserDialog dialog = new BlockUserDialog(context, uid, showMoreOption);
        dialog.setActions(new BlockDialogActions() {
            @Override
            public void onPrimary() {
                if (callback != null) {
                    callback.onPrimary();
                }
                dialog.dismiss();
            }

            @Override
            public void onReport() {
                // The report dialog opens before this one closes. Its callback refreshes the cache
                // first and then reports a block.
                new ReportReasonDialog(context, uid, () -> {
                    refreshBlacklist();
                    if (callback != null) {
                        callback.onBlock();
                    }
                }).show();
                dialog.dismiss();
            }

            @Override
            public void onBlock() {
                refreshBlacklist();
                if (callback != null) {
                    callback.onBlock();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Reloads at most once per 2000 ms. After a reload at t=10000, calls up to 12000 reuse the
     * cache and a call at 12001 reloads it.
     */
    public static synchronized void refreshBlacklist() {
        double currentTime = System.currentTimeMillis();
        // Cache timeout of 2 seconds
        if (currentTime - lastRefreshMillis > 2000.0) {
            blacklistCache.clear();
            blacklistCache.addAll(WehiDataStore.getBlackUsers());
            lastRefreshMillis = currentTime;
        }
    }

    public <T> void executeRequest(f_2<T> observable, h.b.p.a<T> observer) {
        observable.q(h.b.r.a.b())
                .g(h.b.k.b.a.a())
                .i(2L)
                .r(observer);
        // The observer must also be an h.b.l.b, or this cast throws ClassCastException. It is
        // added to disposables, on which dismiss() calls e().
        disposables.c((b) observer);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        if (disposables != null) {
            disposables.e();
        }

        // Once this is null, late callbacks must check actions before use, as notifyBlocked does.
        this.actions = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gq);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Unlike the success dialog, this one can be closed by touching outside it or pressing
        // back.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        bindButtons(this.showMoreOption);
    }

    public final void bindButtons(boolean showMoreOption) {
        // The primary option is hidden unless showMoreOption is set.
        findViewById(R.id.a2i).setVisibility(showMoreOption ? View.VISIBLE : View.GONE);

        findViewById(R.id.a2i).setOnClickListener(v -> onPrimaryClick(v));

        findViewById(R.id.a1t).setOnClickListener(v -> onReportClick(v));

        // Block goes through blockUser, so actions.onBlock runs only after the server reports
        // success.
        findViewById(R.id.z7).setOnClickListener(v -> onBlockClick(v));

        findViewById(R.id.zf).setOnClickListener(v -> onCloseClick(v));
    }

    private void onPrimaryClick(View view) {
        actions.onPrimary();
    }

    private void onReportClick(View view) {
        actions.onReport();
    }

    private void onBlockClick(View view) {
        blockUser();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public final void blockUser() {
        // When the user is already blocked locally, no request is sent; a toast is shown and the
        // dialog closes.
        if (WehiDataStore.findBlackUserByUid(uid.toString()) != null) {
            AppUtils.showToast(getContext().getString(R.string.mn));
            dismiss();
            return;
        }

        AppApi api = WhiRetrofitUtil.getRetrofit().create(AppApi.class);
        f_2<WeHttpBase<Boolean>> request = api.updateBlackList(this.uid, 0);

        executeRequest(request, new h.b.p.a<WeHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable throwable) {
                // Results that arrive after the dialog has closed are dropped, and no message
                // appears.
                if (!BlockUserDialog.this.isShowing() || BlockUserDialog.this.getContext() == null) {
                    return;
                }
                ConfirmDialog.showMessage(BlockUserDialog.this.getContext(), R.string.ig, this::dismissBlockDialog);
            }

            private void dismissBlockDialog() {
                BlockUserDialog.this.dismiss();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void e(WeHttpBase<Boolean> response) {
                if (!BlockUserDialog.this.isShowing() || BlockUserDialog.this.getContext() == null) {
                    return;
                }

                if (response.successful()) {
                    WehiDataStore.addBlackUser(BlockUserDialog.getUid(BlockUserDialog.this));

                    LiveEventBus.get("whi_black_list_success").post(BlockUserDialog.getUid(BlockUserDialog.this));

                    // This dialog stays open under the success dialog, and its actions run only
                    // when that dialog is confirmed.
                    new BlockSuccessDialog(BlockUserDialog.this.getContext(), this::notifyBlocked).show();
                } else {
                    ConfirmDialog.showMessage(BlockUserDialog.this.getContext(), R.string.ig, this::dismissOnFailure);
                }
            }

            private void dismissOnFailure() {
                BlockUserDialog.this.dismiss();
            }

            private void notifyBlocked() {
                // actions is null once this dialog has been dismissed.
                if (BlockUserDialog.getActions(BlockUserDialog.this) != null) {
                    BlockUserDialog.getActions(BlockUserDialog.this).onBlock();
                }
            }
        });
    }

    public void setActions(BlockDialogActions actions) {
        this.actions = actions;
    }
}
