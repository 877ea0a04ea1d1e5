/*
 * Shows the outcome of a video call as a line of text in an incoming chat row and forwards taps on
 * it to the Listener. The status code picks one of three strings, and only the picked-up case
 * includes the call duration.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chat.fozu.wehi.R;
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean;
import com.chat.fozu.wehi.wehi_model.hi_msg.WhiVideoCallStatusMessage;

import io.rong.imlib.model.Message;

public class VideoCallMessageAdapter extends ChatMessageAdapter<VideoCallMessageAdapter.VideoCallHolder> {
    /**
     * Receives onVideoCallClicked on each tap of the status text.
     */
    public ChatMessageAdapter.Listener listener;

    public VideoCallMessageAdapter(String targetId, String portrait, ChatMessageAdapter.Listener listener) {
        super(targetId, portrait, false);
        this.listener = listener;
    }

    @Override
    public WehiContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.gb, parent, false);
        return new VideoCallHolder(contentView);
    }

    @Override
    public void bindContent(VideoCallHolder viewHolder, Message data) {
        if (data.getContent() instanceof WhiVideoCallStatusMessage) {
            WhiVideoCallStatusMessage content = (WhiVideoCallStatusMessage) data.getContent();
            int status = content.getCallStatus();
            Context context = viewHolder.statusView.getContext();

            // Statuses are compared through the enum's getStatus values; any status other than
            // these two uses the generic string.
            if (status == WhiVideoCallStatusMessage.Status.WHI_PICK_UP.getStatus()) {
                String duration = content.getDuration();
                // A formatting failure is printed and leaves the text as it was.
                try {
                    viewHolder.statusView.setText(context.getResources().getString(R.string.hh,
                            duration));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == WhiVideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                viewHolder.statusView.setText(context.getResources().getString(R.string.kr));
            } else {
                viewHolder.statusView.setText(context.getResources().getString(R.string.lz));
            }
        }

        // Set for every row, even when the content is not a call status, so any tap reports
        // onVideoCallClicked without message details.
        viewHolder.statusView.setOnClickListener(v -> onCallClick(v));
    }

    private void onCallClick(View v) {
        listener.onVideoCallClicked();
    }

    public static class VideoCallHolder extends WehiContentHolderBean {
        public TextView statusView;

        public VideoCallHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.zo);
        }
    }
}
