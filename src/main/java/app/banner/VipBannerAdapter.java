/*
 * Feeds the banner library with one page per WhiVipBannerData. The library calls onCreateHolder to
 * inflate item_vip_banner, then onBindView to fill the page from its data. BannerHolder finds the
 * image and title views once, so rebinding a reused page only sets them.
 */
package app.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.wehi_common.WhiVipBannerData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Pages of the VIP purchase banner: each shows its privilege picture and title.
 */
public class VipBannerAdapter extends BannerAdapter<WhiVipBannerData, VipBannerAdapter.BannerHolder> {

    public VipBannerAdapter(List<WhiVipBannerData> datas) {
        super(datas);
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false, because the banner's RecyclerView
        // attaches the page itself.
        return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_banner, parent, false));
    }

    @Override
    public void onBindView(BannerHolder holder, WhiVipBannerData data, int position, int size) {
        // Only the data object is used here; the position and size arguments do not change how a
        // page looks. getImage is passed as a drawable resource id.
        holder.imageView.setImageResource(data.getImage());
        holder.titleView.setText(data.getTitle());
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;

        /**
         * The two view lookups run once per holder, and every later bind reuses them.
         */
        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.vip_banner_image);
            titleView = itemView.findViewById(R.id.vip_banner_title);
        }
    }
}
