/*
 * An ItemViewBinder that draws the WehiMsgChatFreeCount row from item_chat_free_count. Each bind
 * routes the close button's tap to the Runnable given by the screen.
 */
package app.beltebex.core.main.chat.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiMsgChatFreeCount;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The free-messages hint at the top of a chat; its close button hands the row back to the screen
 * to remove.
 */
public class FreeCountProvider extends ItemViewBinder<WehiMsgChatFreeCount, FreeCountProvider.Holder> {
    /**
     * The tap runs this without a null check, so the binder must be built with an action.
     */
    private final Runnable onClose;

    public FreeCountProvider(Runnable onClose) {
        this.onClose = onClose;
    }

    @Override
    public Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_chat_free_count, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, WehiMsgChatFreeCount item) {
        // The bound item is not passed to onClose; the screen must know by itself which row to
        // remove.
        holder.close.setOnClickListener(v -> onClose.run());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final View close;

        Holder(View itemView) {
            super(itemView);
            // The close view is found once per holder and reused on every bind.
            close = itemView.findViewById(R.id.chat_free_count_close);
        }
    }
}
