package app.discover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad;
import com.chat.fozu.wehi.base_view.WhiExpandTextView;
import com.chat.fozu.wehi.base_view.WhiMultiImageView;
import com.chat.fozu.wehi.wehi_mainui.moment.WhiDiscoverFeed;
import com.chat.fozu.wehi.wehi_model.base.enums.HiFollowEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.HiGenderEnum;
import com.chat.fozu.wehi.wehi_model.base.enums.HiOnlineEnum;
import com.chat.fozu.wehi.wother.WhiPhotoViewAct;
import com.chat.fozu.wehi.wother.WhiUserDetailAct;

import app.garrimex.AppConfig;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.UserManager;

import java.util.ArrayList;
import java.util.Arrays;

import l.a.a.e_2;

/**
 * Binds one WhiDiscoverFeed per row. showFollowControls decides whether the follow icon, the
 * comment button and opening the author's profile are active. The adapter only forwards taps to
 * the listener and never changes like or follow state itself.
 */
public class DiscoverFeedAdapter extends e_2<WhiDiscoverFeed, DiscoverFeedAdapter.FeedViewHolder> {
    public final FeedActionListener listener;
    public final boolean showFollowControls;

    public DiscoverFeedAdapter(FeedActionListener listener, boolean showFollowControls) {
        this.listener = listener;
        this.showFollowControls = showFollowControls;
    }

    @Override
    public FeedViewHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.h7, parent, false);
        return new FeedViewHolder(view);
    }

    @Override
    public void c(final FeedViewHolder holder, final WhiDiscoverFeed item) {
        Context context = holder.itemView.getContext();
        int px = AppConfig.getDefaultPx(context);
        WehiImageLoad.load(context, AppUtils.getAvatarUrl(item.getAvatar(), px), holder.avatarImage);
        holder.nicknameText.setText(item.getNickName());
        holder.ageText.setText(String.valueOf(item.getAge()));
        // Any gender other than FEMALE, including unexpected values, gets the second icon and
        // background pair.
        if (HiGenderEnum.valueOf(item.getGender()) == HiGenderEnum.FEMALE) {
            holder.genderIcon.setImageDrawable(e.h.f.a.d(context, R.mipmap.cg));
            holder.genderBackground.setBackground(e.h.f.a.d(context, R.drawable.mi));
        } else {
            holder.genderIcon.setImageDrawable(e.h.f.a.d(context, R.mipmap.ch));
            holder.genderBackground.setBackground(e.h.f.a.d(context, R.drawable.mj));
        }
        HiOnlineEnum onlineEnum = HiOnlineEnum.valueOf(item.getOnline());
        // The online status picks the avatar ring drawable. ONLINE and BUSY have their own ring;
        // every other value shares the third.
        if (onlineEnum == HiOnlineEnum.ONLINE) {
            holder.avatarImage.setBackground(context.getDrawable(R.drawable.ll));
        } else if (onlineEnum == HiOnlineEnum.BUSY) {
            holder.avatarImage.setBackground(context.getDrawable(R.drawable.lj));
        } else {
            holder.avatarImage.setBackground(context.getDrawable(R.drawable.lk));
        }
        // TextUtils.isEmpty also covers null, so missing content hides both the text and the
        // toggle.
        if (TextUtils.isEmpty(item.getContent())) {
            holder.contentText.setVisibility(View.GONE);
            holder.expandToggle.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // The expanded flag lives on the item, not the view, so a recycled row restores the
            // right state. Short text and the expanded state hide the toggle; the collapsed state
            // shows it.
            holder.contentText.setContent(item.getContent(), item.isExpanded(), new WhiExpandTextView.ExpandListener() {
                @Override
                public void onShortText() {
                    holder.expandToggle.setVisibility(View.GONE);
                }

                @Override
                public void onExpanded() {
                    holder.expandToggle.setVisibility(View.GONE);
                    item.setExpanded(true);
                }

                @Override
                public void onCollapsed() {
                    holder.expandToggle.setVisibility(View.VISIBLE);
                    item.setExpanded(false);
                }
            });
        }
        // The toggle only expands the text. It marks the item expanded and asks the text view to
        // redraw through setChanged.
        holder.expandToggle.setOnClickListener(view -> {
            item.setExpanded(true);
            holder.contentText.setChanged(true);
            view.setVisibility(View.GONE);
        });
        // resUrl holds image URLs separated by '#', so "a.jpg#b.jpg" gives two images.
        // Arrays.asList returns a fixed-size list, which is copied into an ArrayList before it
        // reaches the grid.
        holder.imageGrid.setList(new ArrayList<>(Arrays.asList(item.getResUrl().split("#"))));
        holder.imageGrid.setOnItemClickListener((view, images, position) -> {
            WhiPhotoViewAct.start(images, item.getUid(), position);
        });
        holder.publishTimeText.setText(formatPublishTime(context, item.getPublishTime()));
        holder.likeCountText.setText(String.valueOf(item.getLikedTimes()));
        holder.profileContainer.setOnClickListener(view -> onAvatarClick(item, view));
        // The liked state depends only on whether the key "disc:feedliked:<id>" is present in the
        // liked map; the stored value is not read.
        String likeKey = "disc:feedliked:" + item.getId();
        if (UserManager.getInstance().getCache().containsKey(likeKey)) {
            holder.likeIcon.setBackground(e.h.f.a.d(context, R.mipmap.i));
        } else {
            holder.likeIcon.setBackground(e.h.f.a.d(context, R.mipmap.h));
        }
        holder.likeContainer.setOnClickListener(view -> onLikeClick(item, view));
        // When hidden, the follow icon is INVISIBLE, so it keeps its layout space, while the
        // comment container is GONE and takes none.
        if (showFollowControls) {
            holder.followIcon.setVisibility(View.VISIBLE);
            if (item.getFollowed() == HiFollowEnum.FOLLOW.getValue()) {
                holder.followIcon.setImageResource(R.mipmap.ev);
            } else {
                holder.followIcon.setImageResource(R.mipmap.ew);
            }
            holder.commentContainer.setVisibility(View.VISIBLE);
            holder.followIcon.setOnClickListener(view -> onFollowClick(item, view));
            holder.commentContainer.setOnClickListener(view -> onCommentClick(item, view));
        } else {
            holder.followIcon.setVisibility(View.INVISIBLE);
            holder.commentContainer.setVisibility(View.GONE);
        }
        // The top badge passes the author's uid to onReportRequested.
        holder.topBadge.setOnClickListener(view -> onReportClick(item, view));
    }

    /**
     * The profile screen opens only when follow controls are shown; otherwise the tap does
     * nothing.
     */
    private void onAvatarClick(final WhiDiscoverFeed item, View view) {
        if (showFollowControls) {
            WhiUserDetailAct.start(item.getUid(), item.getOnline(), item.getAvatar(), item.getNickName());
        }
    }

    /**
     * A tap is forwarded only for a logged-in user. Otherwise it is dropped without feedback.
     */
    private void onLikeClick(final WhiDiscoverFeed item, View view) {
        if (AppUtils.isLoggedIn()) {
            listener.onLikeRequested(item.getId());
        }
    }

    /**
     * The request is forwarded only when getFollowed equals FOLLOW's value; any other state
     * ignores the tap.
     */
    private void onFollowClick(final WhiDiscoverFeed item, View view) {
        if (item.getFollowed() == HiFollowEnum.FOLLOW.getValue()) {
            listener.onFollowRequested(item.getUid());
        }
    }

    private void onCommentClick(final WhiDiscoverFeed item, View view) {
        listener.onCommentRequested(item);
    }

    /**
     * Does nothing when the adapter was built with a null listener.
     */
    private void onReportClick(final WhiDiscoverFeed item, View view) {
        if (listener != null) {
            listener.onReportRequested(item.getUid());
        }
    }

    /**
     * Checks run from the narrowest range to the widest: today gives a time, yesterday a fixed
     * label, the same week a weekday label, the same year a short date, and anything else the full
     * date. Moving a wider check earlier would hide the narrower ones.
     */
    public final String formatPublishTime(Context context, long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return DateUtils.formatDateTime(timestamp);
        }
        if (DateUtils.isYesterday(timestamp)) {
            return context.getApplicationContext().getResources().getString(R.string.lm);
        }
        if (DateUtils.isSameWeek(timestamp)) {
            int dayOfWeek = DateUtils.getDayOfWeek(timestamp);
            return getWeekdayLabel(context.getApplicationContext(), dayOfWeek);
        }
        if (DateUtils.isSameYear(timestamp)) {
            return DateUtils.formatDateWithPattern(timestamp, DateUtils.shortDateFormat);
        }
        return DateUtils.formatDateWithPattern(timestamp, DateUtils.fullDateFormat);
    }

    /**
     * Maps 1 to 7 to a weekday string. Any other value returns null, which a TextView shows as
     * empty text.
     */
    public final String getWeekdayLabel(Context context, int dayOfWeek) {
        switch (dayOfWeek) {
            case 1:
                return context.getResources().getString(R.string.li);
            case 2:
                return context.getResources().getString(R.string.lg);
            case 3:
                return context.getResources().getString(R.string.lk);
            case 4:
                return context.getResources().getString(R.string.ll);
            case 5:
                return context.getResources().getString(R.string.lj);
            case 6:
                return context.getResources().getString(R.string.lf);
            case 7:
                return context.getResources().getString(R.string.lh);
            default:
                return null;
        }
    }

    /**
     * Looks up the row's views once per inflated layout so binding does no findViewById calls.
     */
    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public ImageView topBadge;
        public ImageView avatarImage;
        public TextView nicknameText;
        public ImageView genderIcon;
        public TextView ageText;
        public LinearLayout genderBackground;
        public ImageView followIcon;
        public ConstraintLayout profileContainer;
        public WhiExpandTextView contentText;
        public TextView expandToggle;
        public TextView publishTimeText;
        public LinearLayout likeContainer;
        public TextView likeCountText;
        public WhiMultiImageView imageGrid;
        public ImageView likeIcon;
        public LinearLayout commentContainer;

        public FeedViewHolder(View itemView) {
            super(itemView);
            topBadge = itemView.findViewById(R.id.h6);
            avatarImage = itemView.findViewById(R.id.n6);
            nicknameText = itemView.findViewById(R.id.a11);
            genderIcon = itemView.findViewById(R.id.a2l);
            ageText = itemView.findViewById(R.id.a2k);
            genderBackground = itemView.findViewById(R.id.pl);
            TextView reportText = itemView.findViewById(R.id.a14);
            followIcon = itemView.findViewById(R.id.nt);
            profileContainer = itemView.findViewById(R.id.pu);
            contentText = itemView.findViewById(R.id.zo);
            expandToggle = itemView.findViewById(R.id.a0f);
            publishTimeText = itemView.findViewById(R.id.a1l);
            likeContainer = itemView.findViewById(R.id.pj);
            likeCountText = itemView.findViewById(R.id.a0e);
            imageGrid = itemView.findViewById(R.id.st);
            likeIcon = itemView.findViewById(R.id.nq);
            commentContainer = itemView.findViewById(R.id.qv);
        }
    }

    /**
     * Callbacks receive ids or the item only. Any change in like, follow or comment state is up to
     * the implementer.
     */
    public interface FeedActionListener {
        void onLikeRequested(long feedId);

        void onFollowRequested(long userId);

        void onCommentRequested(WhiDiscoverFeed item);

        void onReportRequested(long userId);
    }
}
