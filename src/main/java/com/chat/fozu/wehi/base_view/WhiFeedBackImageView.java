package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The main screen's floating feedback button, which opens the support chat.
 */
public class WhiFeedBackImageView extends AppCompatImageView {

    public WhiFeedBackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
