package app.beltebex.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wother.model.WhiInterestTopic;

import l.a.a.e_2;

/**
 * Topic chips that show the topic text over a background picked from the topic's index.
 */
public class TopicAdapter extends e_2<WhiInterestTopic, TopicAdapter.TopicHolder> {

    @Override
    public TopicHolder e(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ht, parent, false);
        return new TopicHolder(view);
    }

    @Override
    public void c(TopicHolder viewHolder, WhiInterestTopic model) {
        Context context = viewHolder.itemView.getContext();

        viewHolder.title.setText(model.getContent());

        // Cycles through five backgrounds by index, so index 7 gives 2. In Java a negative index
        // gives a negative remainder (-3 % 5 = -3), which falls to the default background.
        int backgroundIndex = model.getIndex() % 5;
        Drawable background = getTopicBackground(context, backgroundIndex);
        viewHolder.container.setBackground(background);
    }

    /**
     * Maps 0 to 4 onto five backgrounds. Any other value gets the same background as 0.
     */
    public final Drawable getTopicBackground(Context context, int backgroundIndex) {
        Drawable background;
        switch (backgroundIndex) {
            case 0:
                background = e.h.f.a.d(context, R.drawable.l8);
                break;
            case 1:
                background = e.h.f.a.d(context, R.drawable.l_);
                break;
            case 2:
                background = e.h.f.a.d(context, R.drawable.lb);
                break;
            case 3:
                background = e.h.f.a.d(context, R.drawable.ld);
                break;
            case 4:
                background = e.h.f.a.d(context, R.drawable.lf);
                break;
            default:
                background = e.h.f.a.d(context, R.drawable.l8);
                break;
        }
        return background;
    }

    public static class TopicHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ConstraintLayout container;

        public TopicHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.zo);
            container = itemView.findViewById(R.id.ms);
        }
    }
}
