package app.blacklist.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.bla.WhiBlackListInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import l.a.a.e_2;

/**
 * Rows of blocked users, each with an unblock button. The id passed on unblock is the item's
 * blackUid, not the row position.
 */
public final class BlackListAdapter extends e_2<WhiBlackListInfo, BlackListAdapter.BlackListViewHolder> {

    public UnblockListener unblockListener;

    public interface UnblockListener {
        void onUnblock(long blockId);
    }

    public static final class BlackListViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public ImageView deleteButton;
        public TextView nickName;
        public TextView sendTime;

        public BlackListViewHolder(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.n6);
            
            deleteButton = itemView.findViewById(R.id.nl);

            nickName = itemView.findViewById(R.id.a10);

            sendTime = itemView.findViewById(R.id.a21);
        }

        public final ImageView getAvatar() {
            return avatar;
        }

        public final ImageView getDeleteButton() {
            return deleteButton;
        }

        public final TextView getNickName() {
            return nickName;
        }

        public final TextView getSendTime() {
            return sendTime;
        }
    }

    public final String formatTime(long timestamp) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. The
        // timestamp is epoch milliseconds shown in the device time zone; 0 gives "01/01/1970
        // 00:00:00" in UTC. Locale.US keeps the digits ASCII.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return formatter.format(new Date(timestamp));
    }

    @Override
    public void c(BlackListViewHolder holder, WhiBlackListInfo item) {
        // Load avatar
        WehiImageLoad.loadAvatar(
            holder.getAvatar().getContext(),
            item.getAvatar(),
            holder.getAvatar()
        );
        
        // Set user name and send time
        holder.getNickName().setText(item.getNickName());
        holder.getSendTime().setText(formatTime(item.getTimestamp()));

        // Set unblock button click listener
        holder.getDeleteButton().setOnClickListener(v -> onUnblockClick(this, item, v));
    }

    /**
     * The listener is read at click time, so one set after binding still applies, and with no
     * listener the click does nothing. A null blackUid throws NullPointerException.
     */
    public static final void onUnblockClick(BlackListAdapter adapter, WhiBlackListInfo item, View view) {
        UnblockListener listener = adapter.unblockListener;
        if (listener != null) {
            Number blackUid = item.getBlackUid();
            listener.onUnblock(blackUid.longValue());
        }
    }

    @Override
    public BlackListViewHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.gm, parent, false);
        return new BlackListViewHolder(view);
    }

    public final void setUnblockListener(UnblockListener listener) {
        this.unblockListener = listener;
    }
}
