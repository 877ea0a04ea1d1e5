/*
 * Keeps the keyboard and the emoji box apart: the emoji button toggles between them, a tap in the
 * text field raises the keyboard, and a touch on the list or Back closes the box. Opening the box
 * is left to the OnPanelListener that onEmojiButton notifies, while closing is done here and
 * reported through onEmotionChanged(false). With readOnly set, neither the button nor the field
 * opens anything.
 */
package app.chatkit.core.emoji;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Switches the chat's input between the keyboard and the emoji panel, and closes both when the
 * message list is touched or Back is pressed. The official account's chat has no input, so there
 * nothing opens.
 */
public class InputPanelHelper {

    public interface OnPanelListener {
        void onViewClick(View view);

        void onKeyboardChanged(Boolean keyboardShown);

        void onEmotionChanged(Boolean emojiShown);
    }

    private final Activity activity;
    private final EditText editText;
    private final FrameLayout emojiBox;
    private final boolean readOnly;
    private OnPanelListener listener;

    @SuppressLint("ClickableViewAccessibility")
    public InputPanelHelper(Activity activity, EditText editText, FrameLayout emojiBox, ImageView emojiButton,
                            FrameLayout popupBox, boolean readOnly) {
        this.activity = activity;
        this.editText = editText;
        this.emojiBox = emojiBox;
        this.readOnly = readOnly;
        emojiButton.setOnClickListener(this::onEmojiButton);
        // Acting on ACTION_UP and returning false lets the EditText still take focus and place the
        // cursor.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !readOnly) {
                showKeyboard();
            }
            return false;
        });
    }

    public void setOnPanelListener(OnPanelListener listener) {
        this.listener = listener;
    }

    /** Touching the message list closes the keyboard and the emoji panel; the list still scrolls. */
    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideAll();
            }
            return false;
        };
    }

    /**
     * Only a box that was visible is reported as closed, so repeated calls send no duplicate
     * onEmotionChanged(false); hiding the keyboard is not reported at all.
     */
    public void hideAll() {
        hideKeyboard();
        if (emojiBox.getVisibility() == View.VISIBLE) {
            emojiBox.setVisibility(View.GONE);
            if (listener != null) listener.onEmotionChanged(false);
        }
    }

    /** true when Back closed the emoji panel. */
    public boolean handleBackPressed() {
        // When the box is already hidden, false lets the caller handle Back itself.
        if (emojiBox.getVisibility() == View.VISIBLE) {
            emojiBox.setVisibility(View.GONE);
            if (listener != null) listener.onEmotionChanged(false);
            return true;
        }
        return false;
    }

    private void onEmojiButton(View view) {
        if (readOnly) {
            return;
        }
        // Pressing the button while the box shows swaps back to the keyboard.
        if (emojiBox.getVisibility() == View.VISIBLE) {
            emojiBox.setVisibility(View.GONE);
            if (listener != null) listener.onEmotionChanged(false);
            showKeyboard();
            return;
        }
        // The helper never makes emojiBox visible itself, so without a listener the button only
        // hides the keyboard.
        hideKeyboard();
        if (listener != null) {
            listener.onViewClick(view);
            listener.onEmotionChanged(true);
        }
    }

    private void showKeyboard() {
        // Focus comes first because showSoftInput works on the view that holds input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (listener != null) listener.onKeyboardChanged(true);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token names the window whose keyboard closes; flags 0 close it
            // however it was opened.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
