package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_mainui.msg.WehiMsgActChat;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgConversationItemBean;

import app.garrimex.AppConfig;
import app.ui.message.ConversationListFragment;
import app.util.AppUtils;
import app.util.DateUtils;

import l.a.a.e_2;

/**
 * One row per conversation. A tap opens the chat and a long press asks the fragment to confirm
 * deletion.
 */
public class ConversationListAdapter extends e_2<WehiMsgConversationItemBean,
        ConversationListAdapter.ConversationViewHolder> {
    public ConversationListFragment actions;

    public ConversationListAdapter(ConversationListFragment actions) {
        this.actions = actions;
    }

    @Override
    public void c(ConversationViewHolder holder, WehiMsgConversationItemBean data) {
        Context context = holder.itemView.getContext();

        // The service account's conversation uses a bundled avatar instead of the portrait URL.
        if (ConversationListAdapter.ConversationListConstant.CANBOTARGETID.equals(data.getUid())) {
            WehiImageLoad.loadResource(context, holder.avatar, R.mipmap.de);
        } else {
            WehiImageLoad.loadImage(context, AppUtils.getAvatarUrl(data.getPortrait(),
                    AppConfig.getDefaultPx(context)), holder.avatar);
        }

        holder.nicknameView.setText(data.getNickname());
        holder.messageView.setText(data.getMessage());

        // A send time of zero or less hides the time label completely.
        if (data.getSendTime() > 0) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(formatTime(context, data.getSendTime()));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        int unreadCount = data.getUnreadMessageCount();

        // Counts 1 to 9 get a fixed 22-unit-wide badge. From 10 on the width becomes
        // WRAP_CONTENT so longer text fits. Counts above 99 read "99+".
        if (unreadCount > 0) {
            holder.unreadBadge.getLayoutParams().width = (unreadCount > 9 ? ViewGroup.LayoutParams.WRAP_CONTENT : AppUtils
                    .dpToPx(context, 22));
            holder.unreadBadge.setText(data.getUnreadMessageCount() > 99 ? "99+" : String
                    .valueOf(data.getUnreadMessageCount()));
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            holder.unreadBadge.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            // The chat is opened by uid. The long press below passes both targetId and uid.
            WehiMsgActChat.start(data.getUid(), data.getNickname(), data.getPortrait());
        });

        // Returning true consumes the long press.
        holder.rootLayout.setOnLongClickListener(v -> onConversationLongClick(data, v));
    }

    @Override
    public ConversationViewHolder e(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.ga, parent, false);
        return new ConversationViewHolder(itemView);
    }

    /**
     * Checks run in order, so yesterday wins over same week. Today uses formatDateTime, yesterday
     * a fixed string, the same week a weekday label, the same year the short pattern, and older
     * dates the full pattern.
     */
    public final String formatTime(Context context, long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return DateUtils.formatDateTime(timestamp);
        } else if (DateUtils.isYesterday(timestamp)) {
            return context.getApplicationContext().getResources().getString(R.string.lm);
        } else if (DateUtils.isSameWeek(timestamp)) {
            int dayOfWeek = DateUtils.getDayOfWeek(timestamp);
            return getWeekdayLabel(context.getApplicationContext(), dayOfWeek);
        } else if (DateUtils.isSameYear(timestamp)) {
            return DateUtils.formatDateWithPattern(timestamp, DateUtils.shortDateFormat);
        } else {
            return DateUtils.formatDateWithPattern(timestamp, DateUtils.fullDateFormat);
        }
    }

    /**
     * Only 1 to 7 map to labels. Any other value returns null, which a TextView shows as empty
     * text.
     */
    public final String getWeekdayLabel(Context context, int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return context.getResources().getString(R.string.li);
            case 2:
                return context.getResources().getString(R.string.lg);
            case 3:
                return context.getResources().getString(R.string.lk);
            case 4:
                return context.getResources().getString(R.string.ll);
            case 5:
                return context.getResources().getString(R.string.lj);
            case 6:
                return context.getResources().getString(R.string.lf);
            case 7:
                return context.getResources().getString(R.string.lh);
        }
        return null;
    }

    private boolean onConversationLongClick(WehiMsgConversationItemBean item, View v) {
        actions.showDeleteConfirm(item.getTargetId(), item.getUid(), item.getNickname());
        return true;
    }

    private static class ConversationListConstant {
        public static String CANBOTARGETID = "100001";
    }

    public static class ConversationViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nicknameView;
        public TextView unreadBadge;
        public ConstraintLayout rootLayout;
        public TextView messageView;
        public TextView timeView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.n6);
            nicknameView = itemView.findViewById(R.id.a10);
            unreadBadge = itemView.findViewById(R.id.a2h);
            rootLayout = itemView.findViewById(R.id.pp);
            messageView = itemView.findViewById(R.id.zo);
            timeView = itemView.findViewById(R.id.a21);
        }
    }
}
