package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Coroutine helpers. */
object CoroutineUtils {
    /** Runs [block] on the main thread and returns when it has run. */
    suspend fun runOnMain(block: () -> Unit) = withContext(Dispatchers.Main) { block() }
}
