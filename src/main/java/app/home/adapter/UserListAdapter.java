/*
 * Binds WhiUserShow items into list rows showing avatar, name, age, gender badge, online status
 * and region. Each row has three tap targets. The call button starts a video call, the content
 * area opens the user's detail screen, and the chat button stores the user's profile and opens a
 * chat. None of these runs a VIP check.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_mainui.home.WhiUserShow;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;
import com.chat.fozu.wehi.wehi_model.base.enums.HiGenderEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wother.WhiUserDetailAct;

import app.garrimex.AppConfig;
import app.util.AppUtils;
import app.util.WehiDataStore;

import me.drakeet.multitype.ItemViewBinder;

public class UserListAdapter extends ItemViewBinder<WhiUserShow, UserListAdapter.UserListHolder> {


    @Override
    public void onBindViewHolder(UserListHolder holder, WhiUserShow data) {
        Context context = holder.itemView.getContext();
        // The avatar URL is requested at this default pixel size, not at the view's measured size.
        int size = AppConfig.getDefaultPx(context);

        WehiImageLoad.load(context, AppUtils.getAvatarUrl(data.getAvatar(), size), holder.avatarView);

        holder.nameView.setText(data.getNickName());
        holder.ageView.setText(String.valueOf(data.getAge()));
        // getGender() must be non-null. FEMALE gets one icon and background; every other value
        // gets the other pair.
        if (HiGenderEnum.valueOf(data.getGender().intValue()) == HiGenderEnum.FEMALE) {
            holder.genderIcon.setImageDrawable(context.getDrawable(R.mipmap.cg));
            holder.genderLayout.setBackground(context.getDrawable(R.drawable.mi));
        } else {
            holder.genderIcon.setImageDrawable(context.getDrawable(R.mipmap.ch));
            holder.genderLayout.setBackground(context.getDrawable((R.drawable.mj)));
        }

        // ONLINE loads the call icon through WehiImageLoad. BUSY and any other status set it
        // directly and differ only in the status badge.
        HiOnlineEnum hiOnlineEnum = HiOnlineEnum.valueOf(data.getOnline().intValue());
        if (hiOnlineEnum == HiOnlineEnum.ONLINE) {
            WehiImageLoad.loadResource(context, holder.callButton, R.mipmap.b1);
            holder.statusView.setBackground(context.getDrawable(R.mipmap.cd));
        } else if (hiOnlineEnum == HiOnlineEnum.BUSY) {
            holder.callButton.setImageResource(R.mipmap.cm);
            holder.statusView.setBackground(context.getDrawable(R.mipmap.ca));
        } else {
            holder.callButton.setImageResource(R.mipmap.cm);
            holder.statusView.setBackground(context.getDrawable(R.mipmap.cc));
        }

        // The lambdas are recreated on each bind, so a recycled row acts on its current item.
        holder.callButton.setOnClickListener(v ->
                WhiVideoChatCallerAct.startCaller(context, data.getOnline(), data.getUid(), data.getAvatar(), data.getNickName(), data.getAge())
        );

        holder.contentLayout.setOnClickListener(v ->
                WhiUserDetailAct.start(data.getUid(), data.getOnline(), data.getAvatar(), data.getNickName())
        );

        holder.chatButton.setOnClickListener(v -> {
            // The uid is turned into a String for both calls. The profile is saved before the chat
            // screen starts, and both calls receive the same id, name and avatar.
            WehiDataStore.saveUserProfile(String.valueOf(data.getUid()), data.getNickName(), data.getAvatar());
            WehiMsgActChat.start(String.valueOf(data.getUid()), data.getNickName(), data.getAvatar());
        });


        // The region text comes from getRegion() through AppUtils, not from the country-code
        // switch the grid adapter uses.
        holder.regionView.setText(AppUtils.getRegionName(data.getRegion()));


    }

    @Override
    public UserListHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.gj, parent, false);
        return new UserListHolder(itemView);
    }


    public static class UserListHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public ImageView genderIcon;
        public TextView ageView;
        public LinearLayout genderLayout;
        public View statusView;
        public ImageView callButton;
        public ConstraintLayout contentLayout;
        public TextView regionView;
        public ImageView chatButton;

        /**
         * Each child is found once here and reused on every bind.
         */
        public UserListHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.n6);
            nameView = itemView.findViewById(R.id.a11);
            genderIcon = itemView.findViewById(R.id.a2l);
            ageView = itemView.findViewById(R.id.a2k);
            genderLayout = itemView.findViewById(R.id.pl);
            statusView = itemView.findViewById(R.id.a13);
            callButton = itemView.findViewById(R.id.n_);
            contentLayout = itemView.findViewById(R.id.pp);
            regionView = itemView.findViewById(R.id.zu);
            chatButton = itemView.findViewById(R.id.nc);

        }
    }
}
