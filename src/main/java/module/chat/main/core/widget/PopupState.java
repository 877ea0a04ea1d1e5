package module.chat.main.core.widget;

/**
 * Whether a start-up popup has been shown since the main screen opened.
 */
public final class PopupState {

    public static volatile boolean shown = false;

    private PopupState() {
    }
}
