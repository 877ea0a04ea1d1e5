/*
 * Bottom sheet that lists report reasons from a string array and, on submit, sends a blacklist
 * update for uid. On success the uid is stored locally, posted on the whi_black_list_success
 * channel, and an ActionConfirmDialog is shown. Confirming that dialog runs the caller's
 * ConfirmCallback and closes this sheet. A failed request or an unsuccessful response shows a
 * message, and closing that message closes the sheet.
 */
package app.blacklist.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.ConfirmDialog;
import app.network.AppApi;
import app.util.AppUtils;
import app.util.WehiDataStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class ReportReasonDialog extends Dialog {

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Cleared by dismiss, so notifyConfirmed reads it through getCallback and checks it for null.
     */
    public ConfirmCallback callback;
    /**
     * Created in onCreate, so submitReport depends on the dialog having been shown first.
     */
    public AppApi api;
    public Long uid;
    public CompositeDisposable disposables = new CompositeDisposable();

    public ReportReasonDialog(Context context, Long uid, ConfirmCallback callback) {
        super(context, R.style.fm);
        this.uid = uid;
        this.callback = callback;
    }

    public static Long getUid(ReportReasonDialog dialog) {
        return dialog.uid;
    }

    public static ConfirmCallback getCallback(ReportReasonDialog dialog) {
        return dialog.callback;
    }

    /**
     * Same pipeline as in BlockUserDialog: the call runs on the io thread, callbacks arrive on the
     * main thread, errors get up to two retries, and the observer is tracked so dismiss can cancel
     * it.
     */
    public <T> void executeRequest(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void dismiss() {
        // Disposing after super.dismiss drops any response still in flight, and nulling callback
        // stops a closed sheet from calling back.
        super.dismiss();

        if (disposables != null) {
            disposables.dispose();
        }

        this.callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.api = WhiRetrofitUtil.getRetrofit().create(AppApi.class);
        setContentView(R.layout.i0);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        setupReasonList();
        bindButtons();
    }

    public final void setupReasonList() {
        // Arrays.asList gives a fixed-size list backed by the resource array.
        List<String> reasons = Arrays.asList(getContext().getResources().getStringArray(R.array.e));

        RecyclerView recyclerView = findViewById(R.id.ul);
        MultiTypeAdapter adapter = new MultiTypeAdapter(reasons);

        // The select callback rebinds the whole list, so the highlight follows the tapped reason.
        adapter.register(String.class, new ReasonAdapter(() -> {
            adapter.notifyDataSetChanged();
        }));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void bindButtons() {
        findViewById(R.id.nf).setOnClickListener(v -> onCancelClick(v));

        findViewById(R.id.h7).setOnClickListener(v -> onSubmitClick(v));
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSubmitClick(View view) {
        submitReport();
    }

    /**
     * If the uid is already in the stored blacklist, the method shows a toast and closes the sheet
     * without sending a request. uid must be non-null for the toString call.
     */
    public final synchronized void submitReport() {
        if (WehiDataStore.findBlackUserByUid(uid.toString()) != null) {
            AppUtils.showToast(getContext().getString(R.string.lx));
            dismiss();
            return;
        }

        Observable<WeHttpBase<Boolean>> request = this.api.updateBlackList(uid, 0);

        executeRequest(request, new DisposableObserver<WeHttpBase<Boolean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(WeHttpBase<Boolean> response) {
                // A result that arrives after the sheet has closed is dropped, so no dialog is
                // opened over a dismissed sheet.
                if (!ReportReasonDialog.this.isShowing() || ReportReasonDialog.this.getContext() == null) {
                    return;
                }

                if (response.successful()) {
                    WehiDataStore.addBlackUser(ReportReasonDialog.getUid(ReportReasonDialog.this));

                    LiveEventBus.get("whi_black_list_success").post(ReportReasonDialog.getUid(ReportReasonDialog.this));

                    // This sheet stays open under the confirm dialog and closes only in
                    // notifyConfirmed, after the caller's callback has run.
                    new ActionConfirmDialog(ReportReasonDialog.this.getContext(), this::notifyConfirmed).show();
                } else {
                    // An unsuccessful response shows the same message as an error.
                    ConfirmDialog.showMessage(ReportReasonDialog.this.getContext(), R.string.ig, this::dismissOnFailure);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (!ReportReasonDialog.this.isShowing() || ReportReasonDialog.this.getContext() == null) {
                    return;
                }
                ConfirmDialog.showMessage(ReportReasonDialog.this.getContext(), R.string.ig, this::dismissOnError);
            }

            private void dismissOnError() {
                ReportReasonDialog.this.dismiss();
            }

            // The callback must run before dismiss, because dismiss sets it to null.
            private void notifyConfirmed() {
                if (ReportReasonDialog.getCallback(ReportReasonDialog.this) != null) {
                    ReportReasonDialog.getCallback(ReportReasonDialog.this).onConfirm();
                }
                ReportReasonDialog.this.dismiss();
            }

            private void dismissOnFailure() {
                ReportReasonDialog.this.dismiss();
            }
        });
    }
}
