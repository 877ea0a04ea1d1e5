/*
 * Binds WhiUserShow items into fixed-size two-column cards that show name, per-minute charge,
 * online status and a rounded avatar. The constructor computes one LayoutParams object from the
 * screen width, and every bound card reuses it. Tapping the call button tries to start a video
 * call, and tapping the avatar opens the user's detail screen. An optional listener is told after
 * each action, but after a call only when the call actually started.
 */
package app.home.adapter;

import android.content.Context;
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

import app.util.AppUtils;

import me.drakeet.multitype.ItemViewBinder;

public class ChargeCardAdapter extends ItemViewBinder<WhiUserShow, ChargeCardAdapter.ChargeCardHolder> {


    /**
     * Card width in pixels, also passed as the requested size when building the avatar URL.
     */
    public int itemWidth;

    /**
     * One shared instance is set on every bound card, so changing it affects all of them at once.
     */
    public final RecyclerView.LayoutParams layoutParams;

    public ChargeCardListener listener;

    /**
     * Notified after a card tap has led to a call or to a detail screen.
     */
    public interface ChargeCardListener {
        void onActionComplete();
    }


    public ChargeCardAdapter(Context context) {
        int padding = AppUtils.dpToPx(context, 24);
        int margin = AppUtils.dpToPx(context, 6);
        // Example: screenWidth 1080 and 24dp at density 3 (72px) give (1080 - 72) / 2.0 = 504, so
        // itemWidth is 504. The height below is then 504 * 132 / 100 = 665 after integer
        // truncation.
        itemWidth = (int) Math.ceil((WehiApplication.screenWidth - padding) / 2.0);
        int itemHeight = itemWidth * 132 / 100;

        layoutParams = new RecyclerView.LayoutParams(itemWidth, itemHeight);
        layoutParams.setMarginEnd(margin);
        // The bottom margin copies the end margin, so horizontal and vertical gaps between cards
        // match.
        layoutParams.bottomMargin = layoutParams.getMarginEnd();
    }

    @Override
    public void onBindViewHolder(ChargeCardHolder holder, WhiUserShow data) {
        holder.itemView.setLayoutParams(layoutParams);
        Context ctx = holder.itemView.getContext();

        holder.nameView.setText(data.getNickName());
        holder.priceView.setText(String.valueOf(data.getChargePerMin()));

        // getOnline() must be non-null, since intValue() is called on it. Any status other than
        // ONLINE or BUSY falls into the last branch.
        HiOnlineEnum userStatus = HiOnlineEnum.valueOf(data.getOnline().intValue());
        if (userStatus == HiOnlineEnum.ONLINE) {
            holder.statusText.setText(ctx.getString(R.string.m1));
            holder.statusView.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.di));
            holder.statusLayout.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.dh));

        } else if (userStatus == HiOnlineEnum.BUSY) {
            holder.statusText.setText(ctx.getString(R.string.lw));
            holder.statusView.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.bp));
            holder.statusLayout.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.bo));

        } else {
            holder.statusText.setText(ctx.getString(R.string.m0));
            holder.statusView.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.dg));
            holder.statusLayout.setBackground(ContextCompat.getDrawable(ctx, R.mipmap.df));
        }

        // The corner radius scales with the screen: a 1080px-wide screen gives 1080 / 80 = 13px.
        WehiImageLoad.loadRounded(ctx, AppUtils.getAvatarUrl(data.getAvatar(),itemWidth), holder.avatarView,WehiApplication.screenWidth/80);

        // Listeners are set again on every bind, so the lambdas capture this item's data and not
        // data from an earlier use of the recycled holder.
        holder.callButton.setOnClickListener(v-> startVideoCall(ctx, data, v));

        holder.avatarView.setOnClickListener(v-> openUserDetail(data, v));
    }

    @Override
    public ChargeCardHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.hs, parent, false);
        return new ChargeCardHolder(view);
    }

    private void startVideoCall(Context context, WhiUserShow userData, View view) {
        boolean isStarted = WhiVideoChatCallerAct.startCaller(context, userData.getOnline(), userData.getUid(), userData.getAvatar(), userData.getNickName(), userData.getAge());
        // The listener fires only when startCaller reports that the call started; a null listener
        // is skipped.
        if (isStarted && listener != null) {
            listener.onActionComplete();
        }
    }

    private void openUserDetail(WhiUserShow userData, View view) {
        WhiUserDetailAct.start(userData.getUid(), userData.getOnline(), userData.getAvatar(), userData.getNickName());
        // Unlike the call path, the detail path notifies the listener every time, right after
        // starting the screen.
        if (listener != null) {
            listener.onActionComplete();
        }
    }




    /**
     * Passing null turns notification off, because both tap handlers check for null.
     */
    public void setListener(ChargeCardListener listener) {
        this.listener = listener;
    }

    public static class ChargeCardHolder extends RecyclerView.ViewHolder {


        public ImageView avatarView;
        public View statusView;
        public TextView statusText;
        public TextView nameView;
        public TextView priceView;
        public View callButton;
        public LinearLayout statusLayout;

        public ChargeCardHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.o8);
            statusView = itemView.findViewById(R.id.a13);
            statusText = itemView.findViewById(R.id.a14);
            nameView = itemView.findViewById(R.id.a11);
            TextView labelView = itemView.findViewById(R.id.a0x);
            priceView = itemView.findViewById(R.id.a2g);
            callButton = itemView.findViewById(R.id.h8);
            statusLayout = itemView.findViewById(R.id.r6);
        }
    }
}
