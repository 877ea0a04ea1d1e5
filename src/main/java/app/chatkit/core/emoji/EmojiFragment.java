/*
 * Turns a fixed list of Unicode code points into one-emoji strings shown in a grid. A tapped
 * cell's position and text are reported to the hosting activity, but only if that activity
 * implements OnEmojiClickListener.
 */
package app.chatkit.core.emoji;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.chat.fozu.wehi.R;

/**
 * The emoji panel: a grid of emoji; a tap hands the emoji to the host activity, which implements
 * OnEmojiClickListener.
 */
public class EmojiFragment extends Fragment {

    public interface OnEmojiClickListener {
        void insertText(int position, String text);
    }

    private static final int[] EMOJI = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F622, 0x1F62D,
            0x1F621, 0x1F631, 0x1F914, 0x1F917, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA,
            0x2764, 0x1F495, 0x1F339, 0x1F381, 0x1F389, 0x1F525, 0x2B50, 0x1F31E
    };

    private static final String ARG_TYPE = "type";

    /**
     * The type goes into the fragment arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static EmojiFragment newInstance(int type) {
        EmojiFragment fragment = new EmojiFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_emoji, container, false);
        String[] emoji = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++) {
            // Character.toChars gives two chars, a surrogate pair, for code points above 0xFFFF
            // such as 0x1F600, and one char for those below, such as 0x2764.
            emoji[i] = new String(Character.toChars(EMOJI[i]));
        }
        grid.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.item_emoji, emoji));
        // ArrayAdapter keeps the array's order, so position indexes emoji directly.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The host is looked up on every tap; with no host, or one that does not implement the
            // listener, the tap does nothing.
            Context host = getActivity();
            if (host instanceof OnEmojiClickListener) {
                ((OnEmojiClickListener) host).insertText(position, emoji[position]);
            }
        });
        return grid;
    }
}
