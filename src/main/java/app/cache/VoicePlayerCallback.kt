/*
 * Receives player events for one voice message and mirrors them onto its icon, its duration label
 * and the shared playing flag. onStart sets the flag and the playing icon. onStopped and
 * onCompleted clear the flag, restore the idle icon and show the full duration again. onProgress
 * divides the player's length and position by 1000 to show a countdown of what remains.
 */
package app.cache

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import app.popup.PlayerCallback
import app.util.DateUtils
import com.chat.fozu.wehi.R
import com.chat.fozu.wehi.base_common.utils.WehiImageLoad
import kotlin.jvm.internal.Ref

class VoicePlayerCallback(
    private val playing: Ref.BooleanRef,
    private val incoming: Boolean,
    private val context: Context,
    private val voiceImage: ImageView,
    private val tvDuration: TextView
): PlayerCallback {
    var duration:Int=0
    /**
     * Starts at 1 so that isPlaying reports true before the first progress update arrives.
     */
    var remaining:Int=1
    override fun isPlaying(): Boolean =  remaining>0

    override fun onProgress(uri: Uri, length: Int, position: Int) {
        duration = length / 1000
        // Integer division truncates, so length 15500 and position 4200 give duration 15 and
        // remaining 11.
        remaining = (length - position) / 1000
        runOnMainThread{
            tvDuration.text = DateUtils.formatDuration(remaining.toLong())
        }
    }
    override fun onStart(uri: Uri) {
        playing.element = true
        WehiImageLoad.loadResource(
            context,
            voiceImage,
            if (incoming) R.mipmap.d8 else R.mipmap.d7
        )
    }
    override fun onStopped(uri: Uri) {
        WehiImageLoad.loadResource(context, voiceImage, if (incoming) R.mipmap.d5 else R.mipmap.d3)
        playing.element = false
        runOnMainThread {
            tvDuration.text = DateUtils.formatDuration(duration.toLong())
        }
    }
    override fun onCompleted(uri: Uri) {
        WehiImageLoad.loadResource(context, voiceImage, if (incoming) R.mipmap.d5 else R.mipmap.d3)
        playing.element = false
        tvDuration.text = DateUtils.formatDuration(duration.toLong())
    }
    override fun onError() {
        context.showToast(R.string.ig)
    }
}
