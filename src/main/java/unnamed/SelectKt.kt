/*
 * Runs a select expression by building clauses on an UnbiasedSelectBuilderImpl tied to the
 * caller's continuation. Builder errors are handed to the scope, and getResult either returns a
 * value or suspends.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl

public suspend inline fun <R> select(crossinline builder: SelectBuilder<R>.() -> Unit): R {
   return suspendCoroutineUninterceptedOrReturn { uCont ->
      val scope = UnbiasedSelectBuilderImpl(uCont)
      try {
         builder(scope)
      } catch (e: Throwable) {
         scope.handleBuilderException(e)
      }
      scope.getResult()
   }
}
