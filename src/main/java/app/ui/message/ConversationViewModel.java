package app.ui.message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Carries the refresh trigger codes from the event bus to the conversation list.
 */
public class ConversationViewModel extends ViewModel {
    public MutableLiveData<Integer> eventStatus = new MutableLiveData<>();

    /**
     * Recreates the LiveData if it is null, so callers always get a non-null object.
     */
    public MutableLiveData<Integer> getEventStatus() {
        if (eventStatus == null) {
            eventStatus = new MutableLiveData<>();
        }
        return eventStatus;
    }
}
