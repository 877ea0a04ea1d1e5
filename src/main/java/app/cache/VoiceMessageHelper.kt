/*
 * Binds the send state and voice playback controls of a voice message row in a chat list.
 * bindSentStatus switches the progress spinner and fail icon by sentStatus. It keeps the current
 * attach listener in the item view's tag, so the spinner animation restarts whenever the row is
 * attached again. measureBubbleWidth sizes the bubble from the duration. bindVoicePlay wires a
 * play/stop toggle whose state is a BooleanRef shared with a VoicePlayerCallback, which updates it
 * as playback starts and ends.
 */
package app.cache

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import app.chat.adapter.ChatMessageAdapter.Listener
import app.popup.AudioPlayer
import app.util.AppUtils
import com.chat.fozu.wehi.R
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad
import com.chat.fozu.wehi.wehi_model.hi_msg.WehiContentHolderBean
import io.rong.imlib.model.Message
import kotlin.jvm.internal.Ref

object VoiceMessageHelper {

    // Hiển thị trạng thái gửi của tin nhắn
    fun bindSentStatus(
        holder: WehiContentHolderBean,
        message: Message,
        onClick: Listener
    ) {
        // Statuses other than SENDING, SENT and FAILED leave the views untouched.
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.frameHolder.sendingProgress.visibility = View.VISIBLE
                holder.frameHolder.failIcon.visibility = View.GONE
                // Gỡ listener cũ đã lưu trong tag trước khi gắn listener mới
                if (holder.itemView.tag != null) {
                    val itemView = holder.itemView
                    itemView.removeOnAttachStateChangeListener(itemView.tag as View.OnAttachStateChangeListener)
                }
                // also() stores the listener in the tag before it is registered, so the next bind
                // can find and remove it, and rebinding a recycled view does not stack listeners.
                holder.itemView.addOnAttachStateChangeListener(
                    object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            // The animation starts on attach, so a row that is scrolled away and
                            // back while still sending shows the spinner again.
                            holder.frameHolder.sendingProgress.startAnimation(
                                AnimationUtils.loadAnimation(
                                    holder.frameHolder.itemView.context,
                                    R.anim.b1
                                )
                            )
                        }
                        override fun onViewDetachedFromWindow(v: View) {}
                    }.also { holder.itemView.setTag(it) }
                )
            }

            Message.SentStatus.SENT -> {
                holder.frameHolder.sendingProgress.visibility = View.GONE
                holder.frameHolder.sendingProgress.animation = null
                holder.frameHolder.failIcon.visibility = View.GONE
                // The listener is removed and the tag reset, so it holds a listener only while the
                // message is sending.
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
                holder.itemView.setTag(null)
            }

            Message.SentStatus.FAILED -> {
                holder.frameHolder.sendingProgress.visibility = View.GONE
                holder.frameHolder.sendingProgress.animation = null
                holder.frameHolder.failIcon.visibility = View.VISIBLE
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
                holder.itemView.setTag(null)
                holder.frameHolder.failIcon.setOnClickListener {
                    onClick.onMessageClicked(message)
                }
            }

            else -> {}
        }
    }

    /**
     * Width grows by three times the duration in dp, starting from 100 dp and capped at 240 dp,
     * and is returned in pixels. For example, duration 10 gives about 100 + 30 = 130 dp, and
     * duration 60 gives 280, which is clamped to 240 dp.
     */
    fun measureBubbleWidth(context: Context, duration: Float): Int {
        val minWidth = AppUtils.dpToPx(context, 100f)
        // The negated comparison also sends NaN, zero and negative durations to the minimum width.
        if (!(duration > 0f)) return minWidth

        val durationPx = AppUtils.dpToPx(context, duration) * 3
        val maxWidth = AppUtils.dpToPx(context, 240f)

        return minOf(maxWidth, minWidth + durationPx)
    }

    // Gán click play/pause
    fun bindVoicePlay(
        layout: View,
        proxyUrl: String,
        context: Context,
        tvDuration: TextView,
        voiceImage: ImageView,
        incoming: Boolean
    ) {
        // A mutable flag shared by reference with the callback: the callback's onStart sets it,
        // and a stop, a completion or a second click clears it.
        val playing = Ref.BooleanRef()

        layout.setOnClickListener {
            // An empty URL cannot be played, so a toast is shown instead.
            if (proxyUrl.isEmpty()) {
                context.showToast(R.string.ig)
                return@setOnClickListener
            }

            when {
                // A tap while playing stops the shared player and restores the idle icon directly.
                playing.element -> {
                    AudioPlayer.getInstance().stop()
                    WehiImageLoad.loadResource(
                        context,
                        voiceImage,
                        if (incoming) R.mipmap.d5 else R.mipmap.d3
                    )
                    playing.element = false
                }

                else -> {
                    // A new callback is created for each play call, and each one writes to this
                    // same flag and these same views.
                    AudioPlayer.getInstance().play(
                        context,
                        Uri.parse(proxyUrl),
                        VoicePlayerCallback(
                            playing  = playing,
                            incoming = incoming,
                            context  = context,
                            voiceImage  = voiceImage,
                            tvDuration  = tvDuration
                        )
                    )
                }
            }
        }
    }

}
