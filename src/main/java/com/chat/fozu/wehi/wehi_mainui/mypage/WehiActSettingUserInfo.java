package com.chat.fozu.wehi.wehi_mainui.mypage;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_wh.WehiBaseActv;
import com.chat.fozu.wehi.network.WhiRetrofitUtil;
import com.chat.fozu.wehi.wehi_model.base.WeHttpBase;
import com.chat.fozu.wehi.wehi_model.base.enums.HiGenderEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.WhErrorCodeEnum;
import com.chat.fozu.wehi.wehi_model.req_params.WehiUserInfoParams;
import com.chat.fozu.wehi.wehi_model.weh_user.UserWehiExtra;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiAuthToken;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.garrimex.AppConfig;
import app.garrimex.PrefsHelper;
import app.blacklist.dialog.ActionSheetDialog;
import app.blacklist.dialog.ReportReasonDialog;
import app.shared.core.lib.common.PhotoEngine;
import app.beltebex.core.main.common.upload.ImageUploader;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.UserManager;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.network.AccountApi;

import g.i.a.b;
import g.m.a.k.n_2;
import g.m.a.k.o_2;
import g.m.a.k.q_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Screen for editing the signed-in user's avatar, nickname, intro, interests and birthday. Basic
 * fields come from UserManager; intro, topics and birthday come from getUserExtra.
 */
public class WehiActSettingUserInfo extends WehiBaseActv {
    /**
     * Set only after getUserExtra succeeds. The intro, interest and birthday taps are ignored
     * until then, so their editors never open with unloaded values.
     */
    public boolean infoLoaded = false;
    /**
     * Request code passed to the photo picker and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 9999;
    public ImageView portraitImageView;
    public TextView interestTv;
    public TextView introTv;
    public TextView birthdayTv;
    public TextView nicknameTv;
    public List<String> interestList;
    /**
     * Birthday in epoch milliseconds. It stays 0 until initExtra runs, and while it is 0 the date
     * picker opens on today.
     */
    public long birthdayMillis;
    public AccountApi accountApi;

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void start() {
        Intent intent = new Intent(WehiApplication.appContext, WehiActSettingUserInfo.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WehiApplication.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g.n.a.e.c.j(getWindow());
        setContentView(R.layout.fk);
        accountApi = WhiRetrofitUtil.getRetrofit().b(AccountApi.class);
        initViews();
        setListener();
        loadData();
        // The editor screens report results through LiveEventBus, and observing with this activity
        // as owner ties each subscription to its lifecycle. The nickname payload is ignored
        // because the name is reread from UserManager.
        LiveEventBus.get("whi_setting_nick_name_success", String.class).observe(this, this::nicknameSuccess);
        LiveEventBus.get("whi_setting_introduction_success", String.class).observe(this, this::introRequestSuccess);
        LiveEventBus.get("whi_setting_interest_success", String.class).observe(this, this::interestsSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.e();
    }

    private void nicknameSuccess(String nickName) {
        refreshUserInfo();
    }

    private void introRequestSuccess(String intro) {
        introTv.setText(intro);
    }

    private void interestsSuccess(String interests) {
        // Interests arrive as one '#'-joined string, so "music#travel" becomes [music, travel]. An
        // empty string splits into a single empty entry, so the label is shown blank rather than
        // hidden.
        String[] interestArray = interests.split("#");
        // Copied into an ArrayList because Arrays.asList returns a fixed-size view, and this list
        // is later passed on to the interest editor.
        List<String> list = new ArrayList<String>(Arrays.asList(interestArray));
        refreshTopics(list);
    }

    /**
     * Only the first topic is shown in the label, while interestList keeps the full list for the
     * interest editor. An empty list hides the label and stores an immutable empty list.
     */
    public final void refreshTopics(List<String> list) {
        if (!AppUtils.isEmpty(list)) {
            interestTv.setText(list.get(0));
            interestTv.setVisibility(View.VISIBLE);
            interestList = list;
        } else {
            interestList = Collections.emptyList();
            interestTv.setVisibility(View.GONE);
        }
    }

    public final void refreshUserInfo() {
        nicknameTv.setText(UserManager.getInstance().getUserInfo().getNickName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns silently, while RESULT_OK without data shows a toast.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            AppUtils.showToast(R.string.ig);
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (!AppUtils.isEmpty(photos)) {
                List<String> images = new ArrayList<>();
                // Only the first selected photo is uploaded.
                images.add(photos.get(0).d);
                uploadImages(images);
            }
        }
    }


    @SuppressLint("StaticFieldLeak")
    public final void uploadImages(List<String> paths) {
        WehiAuthToken authToken = PrefsHelper.getAuthToken();
        if (authToken == null) {
            ConfirmDialog.showMessage(this, R.string.h6);
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        dialog.setMessage(String.format(getString(R.string.l8), "0%"));
        // The latch holds one count per path, and each upload success or failure counts it down.
        CountDownLatch latch = new CountDownLatch(paths.size());
        new AvatarUploadTask(this, paths, authToken, latch, dialog).execute();
    }

    public final void loadPortrait(String url) {
        WehiImageLoad.loadAvatar(this, AppUtils.getAvatarUrl(url, AppConfig.getDefaultPx(this)), portraitImageView);
    }

    /**
     * Sends only the avatar field. The shown avatar and the cached user change only on a
     * successful response, and network errors produce no message.
     */
    public final void updateAvatar(String url) {
        WehiUserInfoParams updateInfo = new WehiUserInfoParams();
        updateInfo.setAvatar(url);
        this.subscribeAndTrack(accountApi.editUserInfo(updateInfo), new h.b.p.a<WeHttpBase<Boolean>>() {
            @Override
            public void e(WeHttpBase<Boolean> response) {
                if (response.successful()) {
                    onSaveSuccess(url);
                } else {
                    if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WehiActSettingUserInfo.this);
                    } else {
                        AppUtils.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void loadData() {
        this.subscribeAndTrack(accountApi.getUserExtra(), new h.b.p.a<WeHttpBase<UserWehiExtra>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void e(WeHttpBase<UserWehiExtra> result) {
                if (result.successful()) {
                    initExtra(result.getData());
                    infoLoaded = true;
                } else {
                    AppUtils.showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * A birthday of 0 or less counts as unset and falls back to 01/01/2001. That default is only
     * shown and held in birthdayMillis; it is not sent to the server.
     */
    public final void initExtra(UserWehiExtra userWehiExtra) {
        refreshTopics(userWehiExtra.getTopics());
        Long birth = userWehiExtra.getBirthday();
        if (birth <= 0) {
            birth = getDefaultBirthday();
        }
        showBirthday(birth);
        // A null intro leaves the layout's text in place.
        if (userWehiExtra.getIntro() != null) {
            introTv.setText(userWehiExtra.getIntro());
        }
    }


    public void showBirthday(Long time) {
        birthdayMillis = time;
        birthdayTv.setText(DateUtils.formatDateWithPattern(time, DateUtils.fullDateFormat));
    }

    /**
     * Lower bound for the birthday picker: midnight on 01/01/1972 in the device's default time
     * zone. The catch exists because parse declares the checked ParseException.
     */
    public final long getMinDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date = new Date();
        String defaultDate = "01/01/1972";
        try {
            date = dateFormat.parse(defaultDate);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Default birthday: midnight on 01/01/2001 in the device's default time zone.
     */
    public final Long getDefaultBirthday() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date = new Date();
        String defaultDate = "01/01/2001";
        try {
            date = dateFormat.parse(defaultDate);
        } catch (ParseException e) {
            date = new Date();
            e.printStackTrace();
        }
        return date.getTime();
    }


    public final void setListener() {
        findViewById(R.id.n6).setOnClickListener(this::onAvatarClick);
        findViewById(R.id.q8).setOnClickListener(v -> {
            WehiNicknameSettingAct.start(UserManager.getInstance().getUserInfo().getNickName());
        });

        findViewById(R.id.q7).setOnClickListener(this::onIntroClick);
        findViewById(R.id.q5).setOnClickListener(this::onInterestClick);
        findViewById(R.id.q4).setOnClickListener(this::onBirthdayClick);
    }

    private void onAvatarClick(View view) {
        requestStoragePermission();
    }

    private void onIntroClick(View view) {
        if (!infoLoaded) {
            AppUtils.showToast(R.string.jm);
            return;
        }
        WehiIntroductionSettingAct.start(introTv.getText().toString());
    }

    private void onInterestClick(View view) {
        if (!infoLoaded) {
            AppUtils.showToast(R.string.jm);
            return;
        }
        WehiInterestSettingAct.start(interestList);
    }

    private void onBirthdayClick(View view) {
        if (!infoLoaded) {
            AppUtils.showToast(R.string.jm);
            return;
        }
        showDatePicker();
    }

    public final void showDatePicker() {
        // Opens on the stored birthday, or on today if none is set.
        Calendar calendar = Calendar.getInstance();
        if (birthdayMillis > 0) {
            calendar.setTimeInMillis(birthdayMillis);
        }
        int cYear = calendar.get(Calendar.YEAR);
        int cMonth = calendar.get(Calendar.MONTH);
        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker's month is 0-based like Calendar.MONTH, so it is set directly. The time of
        // day is kept from the stored birthday, or from now.
        DatePickerDialog dialog = new DatePickerDialog(this, R.style.ts, (v, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Date date = calendar.getTime();
            //设置最大最小时间，防止用户手贱选择了未来时间。
            Long max = System.currentTimeMillis();
            long selectTime = date.getTime();
            long endTime = Math.min(selectTime, max);
            saveBirthday(endTime);
        }, cYear, cMonth, cDay);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.getDatePicker().setMinDate(getMinDate());
        dialog.show();
    }

    /**
     * The loading dialog is dismissed in both onError and onComplete. birthdayMillis and the label
     * change only after the server accepts the value.
     */
    public final void saveBirthday(Long time) {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        WehiUserInfoParams updateInfo = new WehiUserInfoParams();
        updateInfo.setBirthday(time);
        this.subscribeAndTrack(accountApi.editUserInfo(updateInfo), new h.b.p.a<WeHttpBase<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }

            @Override
            public void e(WeHttpBase<Boolean> response) {
                if (response.successful()) {
                    AppUtils.showToast(R.string.l7);
                    showBirthday(time);
                } else {
                    if (response.getCode() == WhErrorCodeEnum.TOKEN_INVALID.getCode()) {
                        ConfirmDialog.showTokenInvalid(WehiActSettingUserInfo.this);
                    } else {
                        AppUtils.showToast(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Asks for both storage permissions. The photo source sheet opens only when all of them are
     * granted; otherwise a message is shown.
     */
    public final void requestStoragePermission() {
        q_2 requester = g.m.a.b.b(this)
                .b(
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE");
        requester.k(this::showPermissionRationale);
        requester.l(this::showPermissionDenied);
        requester.n(this::handlePermissionResult);
    }

    private void showPermissionRationale(n_2 rationale, List permissions) {
        rationale.a(permissions, getString(R.string.lo),
                getString(R.string.hb),
                getString(R.string.h_));
    }

    private void showPermissionDenied(o_2 denied, List permissions) {
        denied.a(permissions, getString(R.string.lo),
                getString(R.string.hb));
    }

    private void handlePermissionResult(boolean isAllGranted, List granted, List deniedForever) {
        if (isAllGranted) {
            showImagePicker();
        } else {
            ConfirmDialog.showMessage(this, R.string.lo);
        }
    }

    public final void showImagePicker() {
        // The permission result arrives through a callback, and a dialog cannot be shown on a
        // finishing or destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            ActionSheetDialog dialog = new ActionSheetDialog(WehiActSettingUserInfo.this, new ReportReasonDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    g.i.a.a.a photo = b.a(WehiActSettingUserInfo.this, false, false, PhotoEngine.getInstance());
                    photo.g(false);
                    photo.e(false);
                    // The picked photos come back to onActivityResult under REQUEST_CODE_CHOOSE.
                    photo.j(REQUEST_CODE_CHOOSE);
                }
            });
            dialog.show();
        }
    }

    /**
     * After a successful save, updates the shown avatar and the cached user, then broadcasts the
     * new URL so other screens can refresh.
     */
    public final void onSaveSuccess(String avatar) {
        AppUtils.showToast(R.string.l7);
        loadPortrait(avatar);
        UserManager.getInstance().getUserInfo().setAvatar(avatar);
        LiveEventBus.get("whi_setting_avatar_success").post(avatar);
    }

    public final void initTitleBar() {
        ((TextView) findViewById(R.id.hh)).setText(R.string.l6);
        findViewById(R.id.hh).setVisibility(View.VISIBLE);
        View toolbarBack = findViewById(R.id.o4);
        toolbarBack.setVisibility(View.VISIBLE);
        toolbarBack.setOnClickListener(v -> {
            onBackPressed();
        });
        findViewById(R.id.a0o).setVisibility(View.GONE);
        findViewById(R.id.ox).setVisibility(View.GONE);
    }

    public final void initViews() {
        initTitleBar();
        portraitImageView = findViewById(R.id.n6);
        loadPortrait(UserManager.getInstance().getUserInfo().getAvatar());
        nicknameTv = findViewById(R.id.a11);
        refreshUserInfo();
        TextView sexView = findViewById(R.id.a0g);
        int genderId;
        if (UserManager.getInstance().getUserInfo().getGender() == HiGenderEnum.MALE.getValue()) {
            genderId = R.string.ku;
        } else {
            genderId = R.string.kt;
        }
        sexView.setText(genderId);
        introTv = findViewById(R.id.a0n);
        introTv.setAlpha(0.4f);
        birthdayTv = findViewById(R.id.zy);
        interestTv = findViewById(R.id.a0d);
    }

    /**
     * Runs the upload off the main thread and returns the collected URLs; onPostExecute and
     * onProgressUpdate run on the main thread.
     */
    private static class AvatarUploadTask extends AsyncTask<Void, Integer, List<String>> {
        private final WehiActSettingUserInfo activity;
        private final List paths;
        private final WehiAuthToken token;
        private final CountDownLatch latch;
        private final LoadingDialog dialog;

        public AvatarUploadTask(WehiActSettingUserInfo activity, List paths, WehiAuthToken token, CountDownLatch latch, LoadingDialog dialog) {
            this.activity = activity;
            this.paths = paths;
            this.token = token;
            this.latch = latch;
            this.dialog = dialog;
        }

        @Override
        public List<String> doInBackground(Void... voids) {
            // Each image's share of the progress bar is 99 / paths.size(), using integer division.
            // One path gives 99 and three paths give 33 each, so the bar tops out below 100%
            // before the avatar is saved.
            int gradient = 99 / paths.size();
            List<String> images = new ArrayList<>(paths.size());
            ImageUploader.getInstance().uploadImage(activity, paths, "user_avatar", token.getAccessToken(), new ImageUploader.UploadListener() {
                @Override
                public void onUploadSuccess(String imageUrl) {
                    images.add(imageUrl);
                    latch.countDown();
                }

                @Override
                public void onUploadProgress(int currentImage, long written, long total) {
                    // Assumes currentImage is 1-based. For example, with gradient 99, image 1 and
                    // 512 of 1024 bytes written, the progress is 49, because 49.5 is truncated by
                    // the int cast.
                    int progress = (int) (gradient * (currentImage - 1) + gradient * ((double) written / (double) total));
                    publishProgress(progress);
                }

                @Override
                public void onUploadError(String rawUrl) {
                    latch.countDown();
                }
            });
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return images;
        }

        @Override
        public void onPostExecute(List<String> images) {
            // If no URL was collected, shows the failure message and closes this screen once it is
            // confirmed.
            if (AppUtils.isEmpty(images)) {
                dialog.dismiss();
                ConfirmDialog.showMessage(activity, R.string.h6, () -> {
                    finishActivity();
                });
                return;
            }
            // Only the first URL becomes the avatar. The loading dialog closes once the save
            // request is sent, not when it completes.
            activity.updateAvatar(images.get(0));
            dialog.dismiss();
        }

        private void finishActivity() {
            activity.finish();
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            int percent = values[0];
            dialog.setMessage(String.format(activity.getString(R.string.l8), percent + "%"));
        }
    }
}
