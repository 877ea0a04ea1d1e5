/*
 * Shows one page of gift cells from a shared gift list, with page-relative positions turned into
 * list indexes by pageIndex times pageSize. Each bind reuses or creates a view holder and checks
 * whether a file named after the gift sits in the cache's download folder, which counts as owned.
 * Price, ownership and the user's balance then decide whether the send button shows and what a
 * click does. The send button calls AppUtils.sendGift, and a cell click goes to the registered
 * listener.
 */
package app.ui.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.wehi_model.weh_gift.WehiGiftResource;

import app.util.AppUtils;
import app.util.UserManager;

import java.io.File;
import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<WehiGiftResource> gifts;
    public int pageIndex;
    public int pageSize = 8;
    /**
     * Page-relative index of the highlighted cell, compared with getView's pos; -1 marks none.
     */
    public int selectedPosition = -1;
    public OnGiftClickListener listener;
    public String cacheDirPath = "";
    public Context context;
    /**
     * Set by each getView call before use, so it only holds the holder of the row being bound.
     */
    public GiftViewHolder currentHolder = null;

    public GiftGridAdapter(Context ctx, List<WehiGiftResource> dataList, int pageIndex) {
        this.inflater = LayoutInflater.from(ctx);
        this.gifts = dataList;
        this.pageIndex = pageIndex;
        this.context = ctx;

        initCacheDir(ctx);
    }

    /**
     * The folder path ends with a separator so a gift name can be appended directly. With no cache
     * dir the path stays empty, and ownership is tested against the bare name.
     */
    private void initCacheDir(Context ctx) {
        File dir = ctx.getCacheDir();
        if (dir == null) {
            cacheDirPath = "";
        } else {
            File downloadDir = new File(dir, "download");
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            cacheDirPath = downloadDir.getAbsolutePath() + File.separator;
        }
    }

    @Override
    public int getCount() {
        // With 19 gifts, pages 0 and 1 have end 8 and 16 and return the full 8; page 2 has end 24,
        // so it returns 19 - 16 = 3.
        int end = pageSize * (pageIndex + 1);
        return gifts.size() > end ? pageSize : gifts.size() - pageIndex * pageSize;
    }

    @Override
    public WehiGiftResource getItem(int pos) {
        // pos is page-relative: pos 2 on page 2 reads gift index 2 + 16 = 18.
        return gifts.get(pos + pageIndex * pageSize);
    }

    @Override
    public long getItemId(int pos) {
        return pos + pageIndex * pageSize;
    }

    public void setListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fu, parent, false);
            currentHolder = new GiftViewHolder();
            currentHolder.setImage(convertView.findViewById(R.id.ly));
            currentHolder.setDiamondText(convertView.findViewById(R.id.a1d));
            currentHolder.setContainer(convertView.findViewById(R.id.mx));
            currentHolder.setSelectedBorder(convertView.findViewById(R.id.g4));
            currentHolder.setSendButton(convertView.findViewById(R.id.a0q));
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (GiftViewHolder) convertView.getTag();
        }

        WehiGiftResource gift = getItem(pos);
        // Worked out at bind time and captured by the click lambda, so a click uses the state from
        // the last bind.
        boolean isOwned = new File(cacheDirPath + gift.getName()).exists();

        currentHolder.getContainer().setOnClickListener(view -> handleGiftClick(isOwned, gift, pos, view));
        currentHolder.getSendButton().setOnClickListener(view -> sendGift(gift, view));

        // Gift id 10001 uses a bundled image in place of its icon URL.
        if (gift.getGiftId().equals("10001")) {
            currentHolder.getImage().setImageResource(R.mipmap.a7);
        } else if (!TextUtils.isEmpty(gift.getIconUrl())) {
            WehiImageLoad.load(context, gift.getIconUrl(), currentHolder.getImage());
        }

        currentHolder.getDiamondText().setText(String.valueOf(gift.getDiamond()));
        // The button shows only for gifts not owned whose price the balance covers: price 30 with
        // balance 30 shows it, with balance 29 hides it.
        boolean shouldShowSendButton = gift.getDiamond() <= UserManager.getInstance().getUserInfo().getBalance() && !isOwned;
        currentHolder.getSendButton().setVisibility(shouldShowSendButton ? View.VISIBLE : View.INVISIBLE);
        currentHolder.getSelectedBorder().setVisibility(pos == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        currentHolder.getDiamondText().setTextColor(context.getResources().getColor(pos == selectedPosition ? R.color.cf : R.color.c4));

        return convertView;
    }

    private void handleGiftClick(boolean isOwned, WehiGiftResource gift, int pos, View view) {
        // The listener is called only for an owned gift, a gift priced above the balance, or a
        // user with zero total cost. For example, a gift not owned, priced 30, with balance 50 and
        // total cost 10 does nothing.
        if (isOwned || gift.getDiamond() > UserManager.getInstance().getUserInfo().getBalance() || UserManager.getInstance().getUserInfo().getTotalCost() == 0) {
            if (listener != null) listener.onGiftClick(pos, gift);
        }
    }

    private void sendGift(WehiGiftResource gift, View view) {
        // A balance equal to the price is enough, as for the shown send button.
        if (UserManager.getInstance().getUserInfo().getBalance() >= gift.getDiamond()) {
            AppUtils.sendGift(context, gift);
        }
    }

    /**
     * Caches one cell's views and is stored as the cell view's tag, so recycled views skip
     * findViewById.
     */
    public static class GiftViewHolder {
        public ImageView image;
        public TextView diamondText;
        public ConstraintLayout container;
        public View selectedBorder;
        public TextView sendButton;

         ImageView getImage() { return image; }
         void setImage(ImageView image) { this.image = image; }

         TextView getDiamondText() { return diamondText; }
         void setDiamondText(TextView diamondText) { this.diamondText = diamondText; }

         ConstraintLayout getContainer() { return container; }
         void setContainer(ConstraintLayout container) { this.container = container; }

         View getSelectedBorder() { return selectedBorder; }
         void setSelectedBorder(View selectedBorder) { this.selectedBorder = selectedBorder; }

         TextView getSendButton() { return sendButton; }
         void setSendButton(TextView sendButton) { this.sendButton = sendButton; }
    }

    public interface OnGiftClickListener {
        void onGiftClick(int pos, WehiGiftResource gift);
    }
}
