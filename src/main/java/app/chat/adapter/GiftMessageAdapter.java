/*
 * Shows a gift message as a square, rounded image inside the incoming chat row. Rows whose content
 * is not a gift get no image set here.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiGiftMessage;

import app.util.AppUtils;

import io.rong.imlib.model.Message;

/**
 * Always passes outgoing false, so gift rows use the incoming wrapper and the avatar tap.
 */
public class GiftMessageAdapter extends ChatMessageAdapter<GiftMessageAdapter.GiftHolder> {
    public GiftMessageAdapter(String targetId, String portrait) {
        super(targetId, portrait, false);
    }

    @Override
    public WehiContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.gc, parent, false);
        return new GiftHolder(contentView);
    }

    @Override
    public void bindContent(GiftHolder viewHolder, Message data) {
        Context context = viewHolder.itemView.getContext();
        if (data.getContent() instanceof WehiGiftMessage) {
            ViewGroup.LayoutParams params = viewHolder.giftImage.getLayoutParams();
            // The side is 22% of screen width, truncated, so 1080 px gives 237 px. That width also
            // sizes the requested URL, and the corner radius is 1080 / 80 = 13 by integer
            // division.
            params.width = params.height = (int)
                    (WehiApplication.screenWidth * 0.22);
            WehiImageLoad.loadRounded(context,
                    AppUtils.getAvatarUrl(((WehiGiftMessage) data.getContent())
                            .getImageUrl(), params.width),
                    viewHolder.giftImage, WehiApplication.screenWidth / 80);
        }
    }

    public static class GiftHolder extends WehiContentHolderBean {
        public ImageView giftImage;

        public GiftHolder(View itemView) {
            super(itemView);
            // Looks up the image view once per created row.
            giftImage = itemView.findViewById(R.id.o1);
        }
    }
}
