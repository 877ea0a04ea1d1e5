/*
 * Base binder for chat message rows. It builds a shared wrapper row, fills the avatar and
 * timestamp from the message's place in the adapter's item list, then hands the inner content view
 * to a subclass. Subclasses supply createContentHolder, called once per new row, and bindContent,
 * called at the end of every bind with that same holder cast to H. ViewHolder links the wrapper
 * and the content holder to each other.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean;
import com.chat.fozu.wehi.wother.WhiUserDetailAct;

import app.garrimex.AppConfig;
import app.cache.ChatHelper;
import app.util.AppUtils;
import app.util.DateUtils;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

public abstract class ChatMessageAdapter<H extends WehiContentHolderBean> extends ItemViewBinder<Message, ChatMessageAdapter
        .ViewHolder> {

    /**
     * Compared with a fixed id to choose the avatar source and to decide whether tapping the
     * avatar opens a profile.
     */
    public String targetId;
    public String portrait;
    /**
     * Selects the wrapper layout and, when false, enables the avatar tap for ordinary targets.
     */
    public boolean outgoing;

    public ChatMessageAdapter(String targetId, String portrait, boolean outgoing) {
        this.targetId = targetId;
        this.portrait = portrait;
        this.outgoing = outgoing;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Message data) {
        Context context = holder.itemView.getContext();

        if (ChatMessageAdapter.MsgConstant.CANBOTARGETID.equals(targetId)) {
            WehiImageLoad.loadResource(context, holder.avatar, R.mipmap.by);
        } else {
            WehiImageLoad.loadImage(context, AppUtils.getAvatarUrl(portrait, AppConfig.getDefaultPx
                    (context)), holder.avatar);
        }

        // Only incoming rows of ordinary targets get a tap handler here; outgoing rows and the
        // fixed target get none.
        if (!outgoing && !ChatMessageAdapter.MsgConstant.CANBOTARGETID.equals(targetId)) {
            holder.avatar.setOnClickListener(v -> openUserDetail(data, v));
        }

        // hide the avatar when the previous message comes from the same sender
        int index = getAdapter().getItems().indexOf(data);
        // Net effect: the avatar is hidden only when the row is not first, the previous item is a
        // Message, and both messages have the same sender id. Any other kind of previous item
        // leaves the avatar shown.
        if (index != 0 && (getAdapter().getItems().get(index - 1) instanceof Message) && (!(getAdapter().getItems().get(index - 1) instanceof Message) ||
                data.getSenderUserId().equals(((Message) getAdapter().getItems().get
                (index - 1)).getSenderUserId()))) {
            holder.avatar.setVisibility(View.INVISIBLE);
        } else {
            holder.avatar.setVisibility(View.VISIBLE);
        }

        // show the time only when the gap to the previous message exceeds the threshold
        if (index != 0 && ((getAdapter().getItems().get(index - 1) instanceof Message) && (!(getAdapter().getItems()
                .get(index - 1) instanceof Message)
                || data.getSentTime() - ((Message) getAdapter().getItems().get(index - 1)).getSentTime()
                <= ChatMessageAdapter.MsgConstant.TIME_GAP_THRESHOLD))) {
            // The time is hidden when the previous item is a Message sent at most 180000 ms
            // earlier. For example, a 120000 ms gap hides it and a 240000 ms gap shows it.
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setText(DateUtils.formatDateTime(data.getSentTime()));
            holder.timeView.setVisibility(View.VISIBLE);
            // Showing the time also restores an avatar hidden above, so a same-sender message
            // after a long gap gets its avatar back. This step must stay after the avatar block.
            holder.avatar.setVisibility(View.VISIBLE);
        }

        // The cast holds because contentHolder came from this binder's createContentHolder, which
        // must return an H.
        bindContent((H) ViewHolder.getContentHolder(holder), data);
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View wrapper = inflater.inflate(outgoing ? R.layout.g_ :
                R.layout.g9, parent, false);
        // The content view is inflated without attaching it, so ViewHolder can add it to the
        // wrapper's container.
        WehiContentHolderBean contentHolder = createContentHolder(inflater, parent);
        return new ViewHolder(wrapper, contentHolder);
    }

    /**
     * Does nothing when the message carries no user info. Otherwise ChatHelper.toUid of the user
     * id must be a decimal number, or Long.parseLong throws.
     */
    private void openUserDetail(Message data, View v) {
        UserInfo info = data.getContent().getUserInfo();
        if (info == null) {
            return;
        }
        WhiUserDetailAct.start(
                Long.parseLong(ChatHelper.toUid(info.getUserId())),
                1,
                portrait,
                info.getName()
        );
    }

    public abstract void bindContent(H viewHolder, Message data);

    public abstract WehiContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent);

    public interface Listener {
        void onImageClicked(Uri remoteUri);

        void onVideoCallClicked();

        void onMessageClicked(Message message);
    }

    /**
     * The constructor finds the shared views in the wrapper, inserts the content holder's view
     * into its container, and sets the holder's frameHolder back to this.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView timeView;
        public ProgressBar sendingProgress;
        public ImageView failIcon;
        public WehiContentHolderBean contentHolder;

        public static ImageView getAvatar(ViewHolder holder) {
            return holder.avatar;
        }

        public static TextView getTimeView(ViewHolder holder) {
            return holder.timeView;
        }

        public static WehiContentHolderBean getContentHolder(ViewHolder holder) {
            return holder.contentHolder;
        }

        public ViewHolder(View itemView, WehiContentHolderBean contentHolder) {
            super(itemView);
            avatar = itemView.findViewById(R.id.n6);
            timeView = itemView.findViewById(R.id.a2a);
            sendingProgress = itemView.findViewById(R.id.u6);
            failIcon = itemView.findViewById(R.id.oq);
            FrameLayout contentContainer = itemView.findViewById(R.id.ij);
            contentContainer.addView(contentHolder.itemView);
            this.contentHolder = contentHolder;
            contentHolder.frameHolder = this;
        }
    }

    private static class MsgConstant {
        public static String CANBOTARGETID = "100001";

        // 消息显示时间间隔阈值（3分钟）
        public static final long TIME_GAP_THRESHOLD = 3 * 60 * 1000;
    }
}
