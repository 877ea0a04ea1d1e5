package com.chat.fozu.wehi.base_view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A post's text: text longer than COLLAPSED_LINES lines is cut to them unless expanded. Once the
 * view knows its width it tells the listener whether the text is short, expanded or collapsed.
 */
public class WhiExpandTextView extends AppCompatTextView {
    public static final int COLLAPSED_LINES = 3;

    public String content = "";
    public boolean expanded;
    public ExpandListener listener;

    public interface ExpandListener {
        void onShortText();

        void onExpanded();

        void onCollapsed();
    }

    public WhiExpandTextView(Context context) {
        super(context);
    }

    public WhiExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content, boolean expanded, ExpandListener listener) {
        this.content = content == null ? "" : content;
        this.expanded = expanded;
        this.listener = listener;
        setText(this.content);
        post(this::applyState);
    }

    /**
     * Shows the text expanded (true) or collapsed again (false).
     */
    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        applyState();
    }

    public final void applyState() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        Layout full = StaticLayout.Builder.obtain(content, 0, content.length(), getPaint(), width).build();
        if (full.getLineCount() <= COLLAPSED_LINES) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            if (listener != null) listener.onShortText();
        } else if (expanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            if (listener != null) listener.onExpanded();
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
            if (listener != null) listener.onCollapsed();
        }
    }
}
