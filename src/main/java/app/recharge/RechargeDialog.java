/*
 * Shows a bottom sheet listing the payment channels offered for a product in the selected country,
 * and starts payment for the channel the user taps. show builds the sheet and its adapters and
 * calls loadChannels, but the sheet only appears once a successful, non-empty channel reply
 * arrives; a failed first load leaves dialog null. Switching country, from the popup or the
 * country adapter, reloads channels and, on success, updates countryCode, the name and the flag. A
 * channel tap hands the product, channel and countryCode to PaymentLauncher and dismisses the
 * sheet, whose dismiss handler clears the view, data and activity references and cancels pending
 * requests.
 */
package app.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiPaymentChannel;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiPaymentChannelVo;
import com.chat.fozu.wehi.wehi_model.weh_payment.WhiProductInfo;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiCountry;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.network.AppApi;
import app.garrimex.AppConfig;
import app.garrimex.CountryManager;
import app.picker.CountryPickerBinder;
import app.ui.adapter.CountryAdapter;
import app.ui.adapter.PaymentChannelAdapter;
import app.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RechargeDialog {
        public TextView nameView;
        public ImageView flagView;
        public ImageView headerIcon;
        public WhiProductInfo product;
        public Dialog dialog;
        public TextView titleView;
        public Items channelList;
        public MultiTypeAdapter channelAdapter;
        public RecyclerView recyclerView;
        public CompositeDisposable disposables = new CompositeDisposable();
        public String countryCode;
        public boolean isSubscription;
        public Activity activity;
        /**
         * Static and shared by all instances, so the two-second guard in show applies across every
         * sheet; onDialogDismiss resets it to 0.
         */
        public static long lastShowTime = 0;
        public MultiTypeAdapter countryAdapter;
        public int selectedCountryIndex;
        public PaymentChannelAdapter channelSelector;
        public CountryAdapter countrySelector;

        /**
         * Returns a new instance on every call; only lastShowTime is shared between them.
         */
        public static synchronized RechargeDialog getInstance() {
            return new RechargeDialog();
        }


        /**
         * 切换国家
         *
         * @param country
         */
        private void onCountrySelected(int position, WhiCountry country) {
            // Records the position, redraws the country list and reloads channels; countryCode
            // changes only if that load succeeds with channels.
            selectedCountryIndex = position;
            countryAdapter.notifyDataSetChanged();
            loadChannels(country);
        }

        /**
         * 弹框关闭时释放引用
         *
         * @param dialog
         */
        private void onDialogDismiss(DialogInterface dialog) {
            // Nulls the dialog, views, adapters, product and activity so the closed sheet holds
            // none of them; later callbacks test dialog or the adapters for null to detect this.
            this.dialog = null;
            headerIcon = null;
            titleView = null;
            nameView = null;
            flagView = null;
            product = null;
            countryCode = null;
            channelList = null;
            channelAdapter = null;
            countryAdapter = null;
            channelSelector = null;
            recyclerView = null;
            countrySelector = null;
            activity = null;
            // Resetting the guard lets a new sheet open right after this one closes, without
            // waiting two seconds.
            lastShowTime = 0;
            // A disposed CompositeDisposable disposes anything added afterwards at once, so this
            // instance cannot load channels again; a new sheet needs a new instance from
            // getInstance.
            disposables.dispose();
            LiveEventBus.get("whi_dialog_recharge_close").post("");
        }

        /**
         * 支付方式选择
         *
         * @param channelId, methodCode
         */
        private void payAndDismiss(Activity _t, WhiProductInfo _product, String channelId, String methodCode) {
            // Payment starts before the dismiss because startPayment reads countryCode, which
            // onDialogDismiss sets to null.
            startPayment(_t, _product, channelId, methodCode);
            dialog.dismiss();
        }




     /**
         * 国家选择回调
         *
         * @param country
         */
        private void onCountryPicked(final PopupWindow pw, int position, WhiCountry country) {
            // The index is stored even when the sheet is gone; showCountryPopup looks up the
            // country at this index.
            selectedCountryIndex = position;
            // Both are null once the sheet is dismissed, while the popup may still deliver a pick;
            // the product is cleared too then, so no channels are loaded.
            if (countrySelector != null && countryAdapter != null) {
                loadChannels(country);
                countrySelector.setSelectedPosition(position);
                countryAdapter.notifyDataSetChanged();
            }
            // The popup closes in every case, including after the sheet was dismissed.
            pw.dismiss();
        }





    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        // retry(2) resubscribes after an error up to twice, so a request is tried at most three
        // times before onError runs.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(2L)
            .subscribe(observer);
        // Every request is added to disposables, on which onDialogDismiss calls dispose().
        disposables.add(observer);
    }




    /**
     * 启动支付
     */
    public final void startPayment(Activity _activity, WhiProductInfo _product, String channelId, String methodCode) {
        // countryCode is the country of the last successful channel load, not necessarily the last
        // country picked.
        PaymentLauncher.getInstance()
            .start(_activity, _product, channelId, methodCode, countryCode);
    }

    /**
     * 查找国家图标
     * @return flagView
     */
    public final ImageView findFlagView() {
        // Looks the view up again only when the cached one is null; callers reach it only while
        // dialog is non-null.
        if (flagView == null) {
            flagView = dialog.findViewById(R.id.nj);
        }
        return flagView;
    }

    /**
     * 查找国家名称
     * @return nameView
     */
    public final TextView findNameView() {
        if (nameView == null) {
            nameView = dialog.findViewById(R.id.a1w);
        }
        return nameView;
    }


        /**
         * 展示 Recharge 弹框
         */
        public void show(final Activity _t, final WhiProductInfo _product, boolean _isSubscription) {
            if (_t == null || _t.isDestroyed() || _t.isFinishing()) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Ignores calls within 2000 ms of the previous show: e.g. shown at 10000 ms, a call at
            // 11500 ms gives 1500 < 2000 and returns.
            if (currentTime - lastShowTime < 2000) {// 2秒内不允许重复触发
                return;
            }
            lastShowTime = currentTime;
            activity = _t;
            isSubscription = _isSubscription;
            product = _product;
            // The dialog is built here but not shown; loadChannels shows it once channels arrive.
            dialog = new Dialog(activity, R.style.fk);
            final View contentView = LayoutInflater.from(activity).inflate(R.layout.gx, null);
            dialog.setContentView(contentView);
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            final LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;

            headerIcon = dialog.findViewById(R.id.nm);
            titleView = dialog.findViewById(R.id.a03);
            recyclerView = dialog.findViewById(R.id.ul);
            nameView = dialog.findViewById(R.id.a1w);
            flagView = dialog.findViewById(R.id.nj);

            WhiCountry currentCountry = CountryManager.getInstance().getSelectedCountry();
            headerIcon.setImageResource(_isSubscription ? R.mipmap.dk : R.mipmap.dj);
            titleView.setText(_product.getTitle());
            nameView.setText(currentCountry.getLocalName());
            WehiImageLoad.load(_t, AppUtils.getAvatarUrl(currentCountry.getIconUrl(), AppConfig.getDefaultPx(_t)), flagView);
            dialog.findViewById(R.id.ph).setOnClickListener(v -> {
                showCountryPopup(v);
            });
            channelList = new Items();
            channelAdapter = new MultiTypeAdapter(channelList);
            channelSelector = new PaymentChannelAdapter();
            channelSelector.setListener((channelId, methodCode) -> {
                payAndDismiss(_t, _product, channelId, methodCode);
            });
            channelAdapter.register(WehiPaymentChannel.class, channelSelector);
            recyclerView.setAdapter(channelAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(_t));
            Items countryList = new Items();
            countryList.addAll(CountryManager.getInstance().getCountryList());
            // indexOf returns -1 when the current country is not in the list, and max clamps that
            // to 0, so selectedCountryIndex never starts negative.
            selectedCountryIndex = Math.max(0, countryList.indexOf(currentCountry));
            countryAdapter = new MultiTypeAdapter(countryList);
            countrySelector = new CountryAdapter(_t, (position, _country) -> {
                onCountrySelected(position, _country);
            });
            countryAdapter.register(WhiCountry.class, countrySelector);
            dialog.setOnDismissListener(dialog -> {
                onDialogDismiss(dialog);
            });
            // This first load decides whether the sheet appears at all.
            loadChannels(currentCountry);
        }

        /**
         * Lays the popup's country items in horizontal rows that wrap, aligned to the start.
         */
        public final FlexboxLayoutManager createFlexLayoutManager(Context _context) {
            FlexboxLayoutManager lm = new FlexboxLayoutManager(_context);
            lm.setFlexDirection(FlexDirection.ROW); // 设置主轴为水平方向
            lm.setFlexWrap(FlexWrap.WRAP); // 设置换行
            lm.setJustifyContent(JustifyContent.FLEX_START);// 设置子元素排列方式
            return lm;
        }


        /**
         * 加载支付方式
         * @param country
         */
        public final void loadChannels(final WhiCountry country) {
            AppApi api = WhiRetrofitUtil.getRetrofit().create(AppApi.class);
            // Sends the country's name, the product id, and 1 for a subscription or 0 otherwise.
            subscribe(api.loadPaymentChannels(country.getName(), product
                .getProductId(), isSubscription ? 1 : 0), new DisposableObserver<WeHttpBase<WhiPaymentChannelVo>>() {
                @Override
                public void onError(Throwable e) {
                    // A sheet already showing (a country switch) keeps its dialog and its list; a
                    // dismissed one has none.
                    if (dialog != null && !dialog.isShowing()) dialog = null;
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(WeHttpBase<WhiPaymentChannelVo> result) {
                    if (result.successful()) {
                        WhiPaymentChannelVo vo = result.getData();
                        // dialog is null after a dismiss or a failed first load. An empty channel
                        // list leaves the current list, name and flag untouched.
                        if (dialog == null || vo == null || AppUtils.isEmpty(vo.getChannels())) {
                            return;
                        }
                        // countryCode, name and flag change only here, so they always describe the
                        // country whose channels are listed.
                        countryCode = country.getName();
                        findNameView().setText(country.getLocalName());

                        WehiImageLoad.load(activity, country.getIconUrl(), findFlagView());
                        channelList.clear();
                        channelList.addAll(vo.getChannels());
                        channelAdapter.notifyDataSetChanged();
                        // A sheet already showing just gets its list refreshed; it is shown only
                        // the first time, and not when the activity is finishing or destroyed.
                        if (dialog.isShowing() || activity.isFinishing() || activity
                            .isDestroyed()) {
                            return;
                        }
                        // 显示包含支付方案的弹窗
                        dialog.show();
                    } else if (dialog != null && !dialog.isShowing()) {
                        // A failed reply before the sheet ever showed drops the dialog, so
                        // showCountryPopup and later replies stop using it.
                        dialog = null;
                    }
                }
            });
        }


        /**
         * 显示切换国家弹框
         * @param anchorView
         */

        public final void showCountryPopup(View anchorView) {
            // No popup once the sheet is dismissed or its first load failed.
            if (dialog == null) {
                return;
            }
            View view = LayoutInflater.from(activity).inflate(R.layout.h3, null);
            PopupWindow pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background set closes on a touch outside it.
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pw.showAsDropDown(anchorView, g.n.a.f.a.b(activity, 10f), -(g.n.a.f.a.b(activity, 10f) * 2) / 3);
            // 添加国家回调接口
            Items countryList = new Items();
            // The list is fetched again here and selectedCountryIndex indexes into it, so both
            // must refer to the same country list.
            List<WhiCountry> cl = CountryManager.getInstance().getCountryList();
            countryList.addAll(cl);
            MultiTypeAdapter adapter = new MultiTypeAdapter(countryList);
            CountryPickerBinder countrySelectorPopupItem = new CountryPickerBinder();
            // Picks go to onCountryPicked together with this popup, so the popup can close itself.
            countrySelectorPopupItem.init((position, _country) -> {
                onCountryPicked(pw, position, _country);
            }, cl.get(selectedCountryIndex).getName());
            adapter.register(WhiCountry.class, countrySelectorPopupItem);
            RecyclerView recyclerView = view.findViewById(R.id.ul);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(createFlexLayoutManager(activity));
            recyclerView.stopScroll();
        }

    }
