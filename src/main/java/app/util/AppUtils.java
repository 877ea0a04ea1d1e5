package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.background.WhiDownloadService;
import com.chat.fozu.wehi.wehi_mainui.login.WhiLoginAccountAct;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailAccountBean;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailRegisterContent;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserInfo;
import com.chat.fozu.wehi.wother.WhWebAct;
import com.permissionx.guolindev.request.PermissionBuilder;

import app.garrimex.AppConfig;
import app.garrimex.PrefsHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Small helpers shared by the screens: toasts, device facts for the request headers, image URL
 * sizing, prices, saved e-mail accounts and the guard in front of starting a call.
 */
public final class AppUtils {
    private static final String SAVED_ACCOUNTS_KEY = "we_save_email_account_password";
    private static final String DEVICE_ID_KEY = "whi_device_id";
    /** Age shown for a user whose profile has not loaded yet. */
    private static final int DEFAULT_AGE = 21;
    private static final long CLICK_INTERVAL_MS = 800;
    /** A second call cannot start this soon after a call screen was opened. */
    private static final long CALL_GUARD_MS = 1500;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static long lastClickTime;
    /** When the last call screen (incoming or outgoing) was opened; 0 when none is. */
    private static volatile long callStartedAt;

    private AppUtils() {
    }

    public static void showToast(int resId) {
        showToast(WehiApplication.appContext.getString(resId));
    }

    /**
     * Empty text shows nothing. May be called from any thread.
     */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN_HANDLER.post(() -> showToast(text));
            return;
        }
        Toast.makeText(WehiApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The image at `url` scaled on the image host to `px` wide. A path without a host is put
     * under the basic data's image domain. The resize parameter is the OSS image-processing one.
     */
    public static String getAvatarUrl(String url, int px) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String full = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            String domain = UserManager.getInstance().getBasicData() == null ? null
                    : UserManager.getInstance().getBasicData().getImageDomain();
            if (!TextUtils.isEmpty(domain)) {
                full = domain.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
            }
        }
        if (px <= 0 || full.contains("x-oss-process=")) {
            return full;
        }
        return full + (full.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + px;
    }

    /**
     * Prices come in cents: 499 gives "4.99". Null gives "".
     */
    public static String formatPrice(Long price) {
        if (price == null) {
            return "";
        }
        return String.format(Locale.US, "%.2f", price / 100.0);
    }

    /**
     * "USD" gives "$" (in the device locale); an unknown code is returned as it is.
     */
    public static String getCurrencySymbol(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode.toUpperCase(Locale.ROOT)).getSymbol();
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOsInfo() {
        return "android#" + Build.VERSION.RELEASE + "#" + Build.MODEL;
    }

    /**
     * The device's ANDROID_ID, or a random id kept in prefs where the system gives none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = WehiApplication.appContext;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = PrefsHelper.getString(context, DEVICE_ID_KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            PrefsHelper.putString(context, DEVICE_ID_KEY, id);
        }
        return id;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * The installed versionName, "" if the package manager does not know it.
     */
    public static String getAppVersion() {
        Context context = WehiApplication.appContext;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Dismisses a dialog that is showing; null or closed dialogs are skipped.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text: the password sent at login and the gift-send signature.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows "<user agreement><and><privacy policy>" with both titles as links to their web pages,
     * as AgreementDialog does.
     */
    public static void bindPolicyText(Activity activity, TextView textView) {
        String terms = activity.getString(R.string.j2);
        String privacy = activity.getString(R.string.j3);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendLink(text, terms, AppConfig.TERMS_CONDITIONS_URL);
        text.append(activity.getString(R.string.h0));
        appendLink(text, privacy, AppConfig.PRIVACY_POLICY_URL);
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
    }

    private static void appendLink(SpannableStringBuilder text, String title, String url) {
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WhWebAct.start(title, url);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(AppConfig.getPrimaryColor());
                paint.setUnderlineText(true);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Keeps the account in the saved list the login screen offers: an entry with the same e-mail is
     * replaced, a new one goes first.
     */
    public static void saveEmailAccount(Context context, String account, String password, Long uid) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        WhiEmailRegisterContent content = null;
        String json = PrefsHelper.getString(context, SAVED_ACCOUNTS_KEY);
        if (!TextUtils.isEmpty(json)) {
            content = JsonParser.getGson().fromJson(json, WhiEmailRegisterContent.class);
        }
        if (content == null) {
            content = new WhiEmailRegisterContent();
        }
        List<WhiEmailAccountBean> accounts = content.getWhiEmailAccountBeanList() == null
                ? new ArrayList<>() : content.getWhiEmailAccountBeanList();
        Iterator<WhiEmailAccountBean> iterator = accounts.iterator();
        while (iterator.hasNext()) {
            if (account.equals(iterator.next().getAccount())) {
                iterator.remove();
            }
        }
        accounts.add(0, new WhiEmailAccountBean(account, password, uid == null ? 0 : uid));
        content.setWhiEmailAccountBeanList(accounts);
        PrefsHelper.putString(context, SAVED_ACCOUNTS_KEY, JsonParser.getGson().toJson(content));
    }

    /**
     * Fetches the gift's resource file into the download cache (WhiDownloadService).
     */
    public static void sendGift(Context context, WehiGiftResource gift) {
        Intent intent = new Intent(context, WhiDownloadService.class);
        intent.putExtra("Name_Service_Resource", JsonParser.getGson().toJson(gift));
        context.startService(intent);
    }

    /**
     * Closes the explanation dialog a permission request may still show when its screen goes away.
     * A request wrapper gives no access to its dialog, so only a PermissionBuilder is handled.
     */
    public static void release(Object request) {
        if (request instanceof PermissionBuilder) {
            dismissDialog(((PermissionBuilder) request).currentDialog);
        }
    }

    /**
     * Refuses a call to a callee who is not online, a second call right after a call screen opened
     * (double taps, an incoming call arriving), and calls without a network. Marks the call started.
     */
    public static boolean canStartCall(Context context, Long calleeId, int onlineState) {
        if (calleeId == null) {
            return false;
        }
        if (onlineState != HiOnlineEnum.ONLINE.getValue()) {
            showToast(R.string.call_callee_unavailable);
            return false;
        }
        if (SystemClock.elapsedRealtime() - callStartedAt < CALL_GUARD_MS || !checkCallAvailable()) {
            return false;
        }
        callStartedAt = SystemClock.elapsedRealtime();
        return true;
    }

    /**
     * A call can be answered or placed only with a network; otherwise the user is told so.
     */
    public static boolean checkCallAvailable() {
        if (!isNetworkAvailable(WehiApplication.appContext)) {
            showToast(R.string.jo);
            return false;
        }
        return true;
    }

    public static void onIncomingCall() {
        callStartedAt = SystemClock.elapsedRealtime();
    }

    public static void resetCallState() {
        callStartedAt = 0;
    }

    /**
     * False for a tap within CLICK_INTERVAL_MS of the last accepted one.
     */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean isLoggedIn() {
        WehiUserInfo user = UserManager.getInstance().getUserInfo();
        return user != null && !TextUtils.isEmpty(UserManager.getInstance().getAccessToken());
    }

    public static int getDefaultAge() {
        return DEFAULT_AGE;
    }

    /**
     * The label of a region code, as the home screen's region tabs name them.
     */
    public static String getRegionName(String region) {
        if (TextUtils.isEmpty(region)) {
            return "";
        }
        switch (region.toLowerCase(Locale.ROOT)) {
            case "ar":
                return "العربية";
            case "id":
            case "idi":
                return "Indonesia";
            case "idm":
                return "Malaysia";
            case "tr":
                return "Türkçe";
            case "in":
                return "हिंदी";
            case "es":
                return "Español";
            case "th":
                return "ไทย";
            case "all":
                return "English";
            default:
                return region.toUpperCase(Locale.ROOT);
        }
    }



    /**
     * The store page of the package; the web page where no store app is installed.
     */
    public static void openStorePage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                showToast(R.string.ig);
            }
        }
    }

    public static String longToString(Long value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Opens the e-mail login screen, closing the current one when asked.
     */
    public static void openLogin(Activity activity, boolean finishCurrent) {
        WhiLoginAccountAct.launch();
        if (finishCurrent) {
            activity.finish();
        }
    }
}
