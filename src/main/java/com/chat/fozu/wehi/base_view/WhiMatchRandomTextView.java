package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.chat.fozu.wehi.R;

/**
 * Online count on the match screen; "normalAnchorCount" is the property its count animator moves.
 */
public class WhiMatchRandomTextView extends AppCompatTextView {

    public WhiMatchRandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalAnchorCount(int count) {
        setText(getContext().getString(R.string.mo, count));
    }
}
