/*
 * Helpers that switch to the main dispatcher to run a block or show a toast.
 */
package app.cache

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun runOnMainThread(run:()->Unit)= CoroutineScope(Dispatchers.Main).launch {
        run.invoke()
    }
/**
 * message is a string resource id, not text.
 */
fun Context.showToast(message: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText( this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}
