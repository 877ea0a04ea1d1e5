/*
 * Binds each WhiEmailAccountBean to a row showing its account text and a check mark, passing row
 * taps to OnAccountClickListener. Which rows carry the mark depends on selectedIndex, counted from
 * one against the holder's layout position.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.account.WhiEmailAccountBean;

import me.drakeet.multitype.ItemViewBinder;

public class EmailAccountAdapter extends ItemViewBinder<WhiEmailAccountBean, EmailAccountAdapter.AccountViewHolder> {

    public final OnAccountClickListener listener;
    public int selectedIndex;

    public EmailAccountAdapter(int selectedIndex, OnAccountClickListener listener) {
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, WhiEmailAccountBean account) {
        holder.accountText.setText(account.getAccount());
        // The click listener is set on every bind because holders are reused for other accounts;
        // the lambda captures the account bound now.
        holder.clickArea.setOnClickListener((v) -> onItemClick(account, v));

        // selectedIndex 1 marks every row; any other value marks only the row at position
        // selectedIndex - 1. Example: 3 marks position 2 alone, and 0 marks none.
        boolean visible = selectedIndex == 1;
        visible = visible || holder.getLayoutPosition() == selectedIndex - 1;
        // INVISIBLE rather than GONE keeps the mark's space, so text lines up across rows.
        holder.checkMark.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void onItemClick(WhiEmailAccountBean account, View v) {
        if (listener != null) {
            listener.onAccountClick(account);
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.hp, container, false);
        return new AccountViewHolder(view);
    }

    public static class AccountViewHolder extends RecyclerView.ViewHolder {

        public View checkMark;
        public TextView accountText;
        public View clickArea;

        public AccountViewHolder(View itemView) {
            super(itemView);
            checkMark = itemView.findViewById(R.id.a34);
            accountText = itemView.findViewById(R.id.zo);
            clickArea = itemView.findViewById(R.id.pm);
        }
    }

    public interface OnAccountClickListener {
        void onAccountClick(WhiEmailAccountBean account);
    }

}
