/*
 * Shows a user's media as a grid of rounded square thumbnails and opens a photo viewer on tap. The
 * constructor works out one cell size from the screen width. Each bind applies that size to the
 * image and loads a URL requested at that width. A click hands a copy of the shared
 * WehiUserMedia.globalResUrls list to WhiPhotoViewAct, along with the tapped item's position in
 * it, so the viewer pages through that global list rather than the items this binder was given.
 */
package app.beltebex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.WehiApplication;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.weh_user.WehiUserMedia;
import com.chat.fozu.wehi.wother.WhiPhotoViewAct;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MediaAdapter extends ItemViewBinder<WehiUserMedia, MediaAdapter.MediaHolder> {

    public final long userId;
    public final int itemWidth;
    public final int itemHeight;

    public MediaAdapter(long userId, Context context){
        super();
        this.userId = userId;
        int padding = AppUtils.dpToPx(context, 20);
        // Cells are square: both sides are (screen width − 20 dp) / GRID_NUM in integer division.
        // For example, with a 1080 px screen, 20 dp as 60 px and GRID_NUM 3, each cell is 340 px.
        this.itemWidth = (WehiApplication.screenWidth - padding) / WehiUserMedia.GRID_NUM;
        this.itemHeight = (WehiApplication.screenWidth - padding) / WehiUserMedia.GRID_NUM;
    }

    @Override
    public MediaHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.gn, parent, false);
        return new MediaHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaHolder viewHolder, WehiUserMedia model) {
        Context context = viewHolder.itemView.getContext();

        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;

        // The corner radius scales with the screen; a 1080 px wide screen gives 1080 / 80 = 13 px
        // after integer division.
        int radius = WehiApplication.screenWidth / 80;
        // The image is requested at the same width the cell was just given.
        String url = AppUtils.getAvatarUrl(model.getResUrl(), params.width);
        WehiImageLoad.loadRounded(context, url, viewHolder.image, radius);

        viewHolder.image.setOnClickListener(v -> onItemClick(model, v));
    }

    private void onItemClick(WehiUserMedia media, View v) {
        List<String> urls = WehiUserMedia.globalResUrls;
        // indexOf returns -1 when the tapped URL isn't in the global list, and that -1 is passed
        // on unchanged as the start index.
        int startIndex = urls.indexOf(media.getResUrl());

        // The viewer gets its own ArrayList rather than the shared list object.
        ArrayList<String> photos=new ArrayList<>(urls);
        WhiPhotoViewAct.start(photos, userId, startIndex);
    }

    public static class MediaHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public MediaHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.o8);
        }
    }
}
