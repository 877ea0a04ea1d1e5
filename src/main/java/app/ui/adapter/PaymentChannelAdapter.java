/*
 * Lists payment channels, each with an icon, a name, a price and a bonus. The price is the
 * channel's local price when that is non-empty. Otherwise it is the currency symbol and the
 * formatted current price joined by one space. Tapping a row sends the channel's id and method
 * code to the listener that setListener installs.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.weh_payment.WehiPaymentChannel;

import app.util.AppUtils;
import me.drakeet.multitype.ItemViewBinder;

public class PaymentChannelAdapter extends ItemViewBinder<WehiPaymentChannel, PaymentChannelAdapter.PaymentChannelHolder> {
    /**
     * Null means row clicks are ignored.
     */
    public OnChannelSelectedListener listener;

    @Override
    public void onBindViewHolder(PaymentChannelHolder holder, WehiPaymentChannel channel) {
        final String iconUrl = channel.getIconUrl();
        WehiImageLoad.load(holder.itemView.getContext(), iconUrl, holder.iconView);
        holder.nameText.setText(channel.getName());

        String localPrice = channel.getLocalPrice();
        if (TextUtils.isEmpty(localPrice)) {
            final String price = AppUtils.formatPrice(channel.getCurrentPrice());
            // For example, a symbol S and a formatted price P give "S P" with a single space.
            // ProductAdapter instead joins the two with no separator.
            localPrice = String.format("%s %s", AppUtils.getCurrencySymbol(channel.getCurrency()), price);
        }
        holder.priceText.setText(localPrice);
        // The listener is replaced on every bind, so a recycled row reports the channel it is
        // bound to now.
        holder.rootLayout.setOnClickListener(v -> handleClick(channel, v));
        // The "+" is added whatever the value, so a bonus of 20 shows "+20" and a bonus of 0 shows
        // "+0".
        holder.bonusText.setText("+" + channel.getBonus());
    }

    private void handleClick(WehiPaymentChannel channel, View view) {
        if (listener != null) {
            listener.onChannelSelected(channel.getChannelId(), channel.getMethodCode());
        }
    }

    @Override
    public PaymentChannelHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.g5, parent, false);
        return new PaymentChannelHolder(view);
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public PaymentChannelAdapter setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(final String channelId, final String methodCode);
    }

    public static class PaymentChannelHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout rootLayout;
        public TextView priceText;
        public ImageView iconView;
        public TextView nameText;
        public TextView bonusText;

        public PaymentChannelHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.r3);
            priceText = itemView.findViewById(R.id.a1d);
            iconView = itemView.findViewById(R.id.nb);
            nameText = itemView.findViewById(R.id.zg);
            bonusText = itemView.findViewById(R.id.a0h);
        }
    }

}
