package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_mainui.mypage.WehiDiamondFlow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import binder.ItemBinder;

/**
 * Binds one diamond transaction row: category title, finish time and signed amount.
 */
public class DiamondFlowAdapter extends ItemBinder<WehiDiamondFlow, DiamondFlowAdapter.FlowHolder>
{
    @Override
    public void onBindViewHolder(FlowHolder holder, WehiDiamondFlow diamond) {
        Context context = holder.itemView.getContext();
        // A category id that is missing from cateMap, or maps to empty text, falls back to the
        // "99999" entry.
        String type = WehiDiamondFlow.cateMap.get(diamond.getCategoryId());
        if (TextUtils.isEmpty(type)) {
            type = WehiDiamondFlow.cateMap.get("99999");
        }
        holder.titleText.setText(type);
        String closeTime = formatDate(diamond.getFinishedTime());
        holder.timeText.setText(closeTime);
        // Only positive amounts get a sign. Direction 0 adds "+"; any other direction uses the
        // Unicode minus sign U+2212. Zero and negative values are printed as they are.
        if (diamond.getDiamond() > 0) {
            String sign;
            /*'direction': 0: 增加 1： 减少*/
            if (diamond.getDirection() == 0) {
                sign = "+";
            } else {
                sign = "\u2212";
            }
            holder.amountText.setText(sign + diamond.getDiamond());
        } else {
            holder.amountText.setText(String.valueOf(diamond.getDiamond()));
        }
        holder.amountText.setTextColor(context.getResources().getColor(R.color.cn));
    }

    /**
     * localTime is in milliseconds since the epoch, because Date(long) takes milliseconds. A value
     * of 0 still formats, showing the epoch in local time rather than an empty text.
     */
    public final String formatDate(long localTime) {
        SimpleDateFormat format= new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(new Date(localTime));
    }

    @Override
    public FlowHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.h5, parent,false);
        return new FlowHolder(view);
    }

    public static class FlowHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView timeText;
        public TextView amountText;

        public FlowHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.a2c);
            timeText = itemView.findViewById(R.id.zw);
            amountText = itemView.findViewById(R.id.a01);
        }
    }
}
