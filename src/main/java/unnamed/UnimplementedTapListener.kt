/*
 * Every tap callback of this double-tap listener throws NotImplementedError, so a GestureDetector
 * using it fails on any confirmed single tap or double-tap event.
 */
package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class UnimplementedTapListener : GestureDetector.OnDoubleTapListener {

  override fun onDoubleTap(e: MotionEvent?): Boolean {
    // The error message joins two StringCipher.encode results.
    val reason = StringCipher.encode("")
    throw NotImplementedError(StringCipher.encode("") + reason)
  }

  override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
    val reason = StringCipher.encode("")
    throw NotImplementedError(StringCipher.encode("") + reason)
  }

  override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
    val reason = StringCipher.encode("")
    throw NotImplementedError(StringCipher.encode("") + reason)
  }
}
