package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.anycall.WhiVideoChatCallerAct;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wehi_model.hi_call.HiCallRecord;
import com.chat.fozu.wehi.wother.WhiUserDetailAct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.garrimex.AppConfig;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.UserManager;
import binder.ItemBinder;

/**
 * Binds one call-history row. The record stores both caller and callee, so the other party is
 * worked out here.
 */
public class CallRecordAdapter extends ItemBinder<HiCallRecord, CallRecordAdapter.CallRecordHolder>
{
    @Override
    public void onBindViewHolder(CallRecordHolder holder, HiCallRecord record) {
        // equals compares the Long values. Using == on boxed Longs would only match inside the
        // small cached range.
        Context ctx = holder.itemView.getContext();
        //记录中当前登录用户可能为"主叫"也可能为"被叫"
        final Long targetId = UserManager.getInstance().getUserInfo().getUid().equals(record.getCallerId()) ?
                record.getCalleeId() : record.getCallerId();
        final int avatarSize = AppConfig.getDefaultPx(ctx);
        String avatar = AppUtils.getAvatarUrl(record.getAvatar(), avatarSize);
        WehiImageLoad.loadImage(ctx, avatar, holder.avatarView);
        holder.nicknameText.setText(record.getNickName());
        // The row shows the call's start time. A null start time gives an empty text.
        String startTime = formatDate(record.getStartTime());
        holder.timeText.setText(startTime);
        final String duration = DateUtils.formatDuration(record.getDuration());
        //通话时长
        holder.durationText.setText(duration);

        //查看对方资料
        holder.avatarLayout.setOnClickListener(
                v -> WhiUserDetailAct.start(targetId, record.getOnline(), record.getAvatar(),
                        record.getNickName()));

        //呼叫
        holder.callButton.setOnClickListener(v ->
                WhiVideoChatCallerAct.startCaller(ctx, record.getOnline(),
                        targetId, record.getAvatar(), record.getNickName(), record.getAge()));

        // ONLINE and BUSY each get their own status background. Every other state falls through to
        // the third one.
        HiOnlineEnum state = HiOnlineEnum.valueOf(record.getOnline());
        if (state == HiOnlineEnum.ONLINE) {
            holder.statusView.setBackgroundResource(R.mipmap.cd);
        } else if (state == HiOnlineEnum.BUSY) {
            holder.statusView.setBackgroundResource(R.mipmap.ca);
        } else {
            holder.statusView.setBackgroundResource(R.mipmap.cc);
        }
    }

    /**
     * Returns an empty string for null, so the row shows nothing instead of throwing. A new
     * formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US keeps the
     * digits ASCII. The pattern is day first with a 24-hour clock, in the device's default time
     * zone.
     */
    public final String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(date);
    }

    @Override
    public CallRecordHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.gr, parent,false);
        return new CallRecordHolder(itemView);
    }

    public static class CallRecordHolder extends RecyclerView.ViewHolder{

        public ImageView callButton;
        public ConstraintLayout avatarLayout;
        public ImageView avatarView;
        public View statusView;
        public TextView nicknameText;
        public TextView timeText;
        public TextView durationText;

        /**
         * Child views are looked up once per holder, so binding does no view search.
         */
        public CallRecordHolder(@NonNull View itemView) {
            super(itemView);
            callButton = itemView.findViewById(R.id.n_);
            avatarLayout = itemView.findViewById(R.id.pp);
            avatarView = itemView.findViewById(R.id.n6);
            statusView = itemView.findViewById(R.id.a13);
            nicknameText = itemView.findViewById(R.id.a11);
            timeText = itemView.findViewById(R.id.a24);
            TextView diamondText = itemView.findViewById(R.id.a01);
            durationText = itemView.findViewById(R.id.a09);
        }
    }
}
