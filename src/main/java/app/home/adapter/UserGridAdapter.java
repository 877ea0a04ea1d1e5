/*
 * Binds WhiUserShow items into a grid whose cell heights vary by user id. Each cell shows name and
 * per-minute charge, plus either a clear avatar with online status or, for non-VIP users outside
 * guest mode, a blurred avatar. Taps on the call button and on the avatar pass the same gate:
 * guest mode or VIP status opens the call or the detail screen; otherwise a VIP purchase dialog
 * appears that can lead on to a recharge dialog. When filterType is "all" or "es", a flag and
 * region name are shown. For a user with no spend and a balance of 60, the first cell shows, once,
 * an overlay that highlights its call button.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wother.WhiUserDetailAct;

import app.garrimex.PrefsHelper;
import app.dialog.VipPurchaseDialog;
import app.recharge.RechargeDialog;
import app.util.AppUtils;
import app.util.UserManager;

import g.g.b.c.b;
import g.g.b.c.d_2;

import me.drakeet.multitype.ItemViewBinder;

public class UserGridAdapter extends ItemViewBinder<WhiUserShow, UserGridAdapter.UserGridHolder> {

    /**
     * Four cell shapes share one width. onBindViewHolder picks one per item from uid % 4, and each
     * instance is shared by every cell given that shape.
     */
    public final RecyclerView.LayoutParams layoutSquare;
    public final RecyclerView.LayoutParams layoutTall;
    public final RecyclerView.LayoutParams layoutMedium;
    public final RecyclerView.LayoutParams layoutWide;
    public int itemWidth;
    /**
     * Only "all" and "es" show the region row. It must be non-null, because equals is called on
     * it.
     */
    public String filterType;


    /**
     * When true, the VIP checks in the click handlers are skipped and clear avatars are always
     * shown.
     */
    public boolean guestMode;


    /**
     * Used as the context for the first-launch guide views.
     */
    public Activity activity;

    public UserGridAdapter(Activity activity, String filterType, boolean guestMode) {
        super();
        this.activity = activity;

        this.filterType = filterType;
        this.guestMode = guestMode;

        int padding = AppUtils.dpToPx(activity, 15);
        int margin = AppUtils.dpToPx(activity, 5);

        // Integer division, so any leftover pixels are dropped.
        itemWidth = (WehiApplication.screenWidth - padding) / WhiUserShow.GRID_NUM;

        layoutSquare = new RecyclerView.LayoutParams(itemWidth, itemWidth);
        layoutSquare.setMarginEnd(margin);
        layoutSquare.bottomMargin = layoutSquare.getMarginEnd();

        // With itemWidth 500, the heights are 500 for square, 500 * 132 / 90 = 733 here, 600 for
        // medium and 660 for wide, each truncated to whole pixels.
        layoutTall = new RecyclerView.LayoutParams(itemWidth, itemWidth * 132 / 90);
        layoutTall.setMarginEnd(margin);
        layoutTall.bottomMargin = layoutTall.getMarginEnd();

        layoutMedium = new RecyclerView.LayoutParams(itemWidth, itemWidth * 132 / 110);
        layoutMedium.setMarginEnd(margin);
        layoutMedium.bottomMargin = layoutMedium.getMarginEnd();

        layoutWide = new RecyclerView.LayoutParams(itemWidth, itemWidth * 132 / 100);
        layoutWide.setMarginEnd(margin);
        layoutWide.bottomMargin = layoutWide.getMarginEnd();

    }

    /**
     * Casts the context to Activity for the dialogs, so the bound view must belong to an Activity.
     * Outside guest mode, a non-VIP user gets the VIP dialog instead of a call. That dialog's
     * callback opens the recharge dialog with the chosen product, and the method returns without
     * calling.
     */
    private void onCallClick(Context context, WhiUserShow data, View v) {
        if (!guestMode) {
            if (!UserManager.getInstance().isVip()) {
                VipPurchaseDialog.show((Activity) context, (productInfo, closeMode, vipDialog) ->
                        RechargeDialog.getInstance().show((Activity) context, productInfo, true), 3);
                return;
            }
        }
        WhiVideoChatCallerAct.startCaller(context, data.getOnline(), data.getUid(), data.getAvatar(), data.getNickName(), data.getAge());
    }

    /**
     * Same gate as onCallClick, but when it passes it opens the user's detail screen instead.
     */
    private void onDetailClick(Context context, WhiUserShow data, View v) {
        if (!guestMode) {
            if (!UserManager.getInstance().isVip()) {
                VipPurchaseDialog.show((Activity) context, (productInfo, closeMode, vipDialog) ->
                        RechargeDialog.getInstance().show((Activity) context, productInfo, true), 3);
                return;
            }
        }
        WhiUserDetailAct.start(data.getUid(), data.getOnline(), data.getAvatar(), data.getNickName());
    }

    @Override
    public void onBindViewHolder(UserGridHolder holder, WhiUserShow data) {

        // Picks the cell shape from the uid, so a given user always gets the same height. For
        // example, uid 5 gives 1 (tall), uid 8 gives 0 (square) and uid 7 gives 3 (wide). A
        // negative uid yields a negative remainder and lands in default.
        switch (data.getUid().intValue() % 4) {
            case 0: holder.itemView.setLayoutParams(layoutSquare);
                break;
            case 1: holder.itemView.setLayoutParams(layoutTall);
                break;
            case 2: holder.itemView.setLayoutParams(layoutMedium);
                break;
            default: holder.itemView.setLayoutParams(layoutWide);
                break;
        }

        Context ctx = holder.itemView.getContext();

        holder.nameView.setText(data.getNickName());
        holder.priceView.setText(String.valueOf(data.getChargePerMin()));

        // Only read in the VIP-or-guest branch below.
        HiOnlineEnum userStatus = HiOnlineEnum.valueOf(data.getOnline().intValue());



        // Guest mode or VIP status gets the clear avatar, a status-specific call icon and a status
        // badge. Everyone else gets a blurred avatar and a fixed call icon.
        if (guestMode || UserManager.getInstance().isVip()) {
            //loading img
            WehiImageLoad.loadRounded(ctx,  AppUtils.getAvatarUrl(data.getAvatar(),itemWidth), holder.avatarView,WehiApplication.screenWidth/80);

            if (userStatus == HiOnlineEnum.ONLINE) {
                holder.statusText.setText(ctx.getString(R.string.m1));
                //call status
                WehiImageLoad.loadResource(ctx,holder.callButton, R.mipmap.b1);
                holder.statusView.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.di));
                holder.statusLayout.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.dh));

            } else if (userStatus == HiOnlineEnum.BUSY) {
                holder.statusText.setText(ctx.getString(R.string.lw));
                holder.callButton.setImageResource(R.mipmap.cm);
                holder.statusView.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.bp));
                holder.statusLayout.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.bo));

            } else {
                holder.statusText.setText(ctx.getString(R.string.m0));
                holder.callButton.setImageResource(R.mipmap.cm);
                holder.statusView.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.dg));
                holder.statusLayout.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.df));
            }
        } else {
            //loading img mask
            WehiImageLoad.loadBlurred(ctx,AppUtils.getAvatarUrl(data.getAvatar(),itemWidth), holder.avatarView);
            //show calling
            holder.callButton.setImageResource(R.mipmap.fj);
        }

        //call start btn
        holder.callButton.setOnClickListener(v -> onCallClick(ctx, data, v));

        // Both handlers are rebound on each bind so they capture the current item. The VIP check
        // runs when the button is tapped, not when the cell is bound.
        holder.avatarView.setOnClickListener(v -> onDetailClick(ctx, data, v));

        if (filterType.equals("all") || filterType.equals("es")) {
            //region name
            holder.regionLayout.setVisibility(View.VISIBLE);

            // Null or empty codes become "" because a switch on a null String throws
            // NullPointerException. Note that this writes back into the item itself.
            if (TextUtils.isEmpty(data.getCountryCode())) {
                data.setCountryCode("");
            }

            switch (data.getCountryCode()) {
                case "PHL":
                    WehiImageLoad.loadFlag(ctx, R.mipmap.w,holder.flagView);
                    holder.regionView.setText(R.string.nk);
                    break;
                case "ARG":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.s,holder.flagView);
                    holder.regionView.setText(R.string.ng);
                    break;
                case "COL":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.t,holder.flagView);
                    holder.regionView.setText(R.string.nh);
                    break;
                case "ESP":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.u,holder.flagView);
                    holder.regionView.setText(R.string.ni);
                    break;
                case "PER":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.v,holder.flagView);
                    holder.regionView.setText(R.string.nj);
                    break;
                case "THA":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.x,holder.flagView);
                    holder.regionView.setText(R.string.nl);
                    break;
                case "USA":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.y,holder.flagView);
                    holder.regionView.setText(R.string.nm);
                    break;
                case "VNM":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.a0,holder.flagView);
                    holder.regionView.setText(R.string.no);
                    break;
                case "VEN":
                    WehiImageLoad.loadFlag(ctx,R.mipmap.z,holder.flagView);
                    holder.regionView.setText(R.string.nn);
                    break;
                // Unknown or empty codes fall back by filter. "es" shows the same flag and name as
                // the ESP case; any other filter (here "all") shows the same as the USA case.
                default:
                    if (filterType.equals("es")) {
                        WehiImageLoad.loadFlag(ctx,R.mipmap.u,holder.flagView);
                        holder.regionView.setText(R.string.ni);
                    } else {
                        WehiImageLoad.loadFlag(ctx,R.mipmap.y,holder.flagView);
                        holder.regionView.setText(R.string.nm);
                    }
            }
        } else {
            // INVISIBLE rather than GONE, so the row keeps its space in the layout.
            holder.regionLayout.setVisibility(View.INVISIBLE);
        }

        // The guide is considered only for the cell at position 0, and only for a user whose total
        // cost is 0 and whose balance is exactly 60.
        if (holder.getLayoutPosition() == 0 && UserManager.getInstance().getUserInfo().getTotalCost() == 0 && UserManager.getInstance().getUserInfo().getBalance() == 60) {
            if (PrefsHelper.getInt(ctx, "Pre_Is_Need_Show_Guide") == 0) {
                // The flag is set to 1 before the overlay is built, so later binds of position 0
                // skip this block even if the overlay is never completed.
                PrefsHelper.putInt(ctx, "Pre_Is_Need_Show_Guide", 1);

                b builder = new b(activity);
                builder.t((which, anchorView) -> {
                    // A non-negative which starts a call with this item's user. The anchor view is
                    // dismissed in either case.
                    if (which >= 0) {
                        //开始拨打视频电话
                        WhiVideoChatCallerAct.startCaller(ctx, data.getOnline(), data.getUid(), data.getAvatar(), data.getNickName(), data.getAge());
                    }
                    anchorView.dismiss();
                });
                builder.s((int index, Rect rect, Canvas canvas, Paint paint) -> {
                    // The circle is centred on the call button's bounds, with a radius of half its
                    // height plus 10px; a 120px-tall button gives a 70px radius.
                    Rect buttonRect = d_2.o.a(holder.callButton);
                    //绘制圆形高亮效果
                    canvas.drawCircle(buttonRect.exactCenterX(), buttonRect.exactCenterY(), buttonRect.height() / 2.0F + 10.0F, paint);
                });
                // Black with alpha 204 of 255, about 80% opaque.
                builder.r(Color.argb(204, 0, 0, 0));
                builder.o(holder.callButton);

                // Two layouts are inflated without a parent, and each is passed with its own dp
                // offsets and d_2.TO_BOTTOM.
                View view = LayoutInflater.from(activity).inflate(R.layout.hc, null);
                builder.u(view, AppUtils.dpToPx(ctx, -20), AppUtils.dpToPx(ctx, 25), d_2.TO_BOTTOM);

                view = LayoutInflater.from(activity).inflate(R.layout.hd, null);
                builder.u(view, AppUtils.dpToPx(ctx, -25), AppUtils.dpToPx(ctx, 20), d_2.TO_BOTTOM);


                g.g.b.a anchorView = new g.g.b.a(activity);
                anchorView.d(builder);
                // Shown only after the builder is fully configured and has been passed in through
                // d.
                anchorView.show();
            }
        }
    }

    @Override
    public UserGridHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
        View view = inflater.inflate(R.layout.go, parent, false);
        return new UserGridHolder(view);
    }

    public static class UserGridHolder extends RecyclerView.ViewHolder {


        public ImageView avatarView;
        public View statusView;
        public TextView statusText;
        public TextView nameView;
        public TextView priceView;
        public ImageView callButton;
        public LinearLayout statusLayout;
        public View regionLayout;
        public ImageView flagView;
        public TextView regionView;

        /**
         * Looks up each child view once, so later binds don't repeat findViewById.
         */
        public UserGridHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.o8);
            statusView = itemView.findViewById(R.id.a13);
            statusText = itemView.findViewById(R.id.a14);
            nameView = itemView.findViewById(R.id.a11);
            TextView labelView = itemView.findViewById(R.id.a0x);
            priceView = itemView.findViewById(R.id.a2g);
            callButton = itemView.findViewById(R.id.h8);
            statusLayout = itemView.findViewById(R.id.r6);
            regionLayout = itemView.findViewById(R.id.r0);
            flagView = itemView.findViewById(R.id.ni);
            regionView = itemView.findViewById(R.id.zu);

        }
    }
}
