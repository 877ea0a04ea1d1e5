/*
 * Shows an image message as a rounded box 22% of screen width wide, with its height taken from the
 * size encoded in the image URL. Taps on the image are reported to the Listener with the remote
 * URI.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean;

import app.util.AppUtils;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class ImageMessageAdapter extends ChatMessageAdapter<ImageMessageAdapter.ImageHolder> {
    /**
     * Receives onImageClicked with the message's remote URI.
     */
    public final ChatMessageAdapter.Listener listener;

    public ImageMessageAdapter(String targetId, String portrait, ChatMessageAdapter.Listener
            listener) {
        super(targetId, portrait, false);
        this.listener = listener;
    }

    @Override
    public WehiContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.gc, parent, false);
        return new ImageHolder(contentView);
    }

    @Override
    public void bindContent(ImageHolder viewHolder, Message data) {
        Context context = viewHolder.itemView.getContext();
        if (data.getContent() instanceof ImageMessage) {
            ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
            params.width = (int) (WehiApplication.screenWidth * 0.22);
            // The remote URI decides both the box height and whether the image is tappable.
            Uri remoteUri = ((ImageMessage) data.getContent()).getRemoteUri();
            // Without a remote URI the box is square, and a recycled row's image and click listener
            // are cleared.
            if (remoteUri == null) {
                params.height = params.width;
                WehiImageLoad.loadRounded(context, null, viewHolder.imageView, WehiApplication.screenWidth / 80);
                viewHolder.imageView.setOnClickListener(null);
                return;
            }
            // the url ends with "_<width>_<height>.<ext>"
            String imageUrl = remoteUri.toString();
            // Example: .../pic_720_1280.jpg loses ".jpg" and splits to [..., 720, 1280], so ratio
            // = 1280 / 720 ≈ 1.78 and a 237 px width gives a 421 px height.
            String[] sizeParts = imageUrl.substring(0, imageUrl.lastIndexOf(".")).split("_");
            int partCount = sizeParts.length;
            double ratio = 1.0;
            try {
                // Fewer than two parts, or non-numeric sizes, throw here and leave the ratio at
                // 1.0.
                ratio = Double.parseDouble(sizeParts[partCount - 1]) / Double.parseDouble
                        (sizeParts[partCount - 2]);
            } catch (Exception e) {
                // keep the square ratio
            }
            params.height = (int) (params.width * ratio);
            // The loader gets a URL built from the original address and the box width, while a
            // click still reports the unmodified remote URI.
            WehiImageLoad.loadRounded(context, AppUtils.getAvatarUrl(imageUrl, params.width),
                    viewHolder.imageView, WehiApplication.screenWidth / 80);
            // Set again on every bind so a recycled row reports its current image.
            viewHolder.imageView.setOnClickListener(v -> onImageClick(remoteUri, v));
        }
    }

    private void onImageClick(Uri remoteUri, View v) {
        listener.onImageClicked(remoteUri);
    }

    public static class ImageHolder extends WehiContentHolderBean {
        public ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.o1);
        }
    }
}
