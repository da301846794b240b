/*
 * Runnable bound to a timestamp and task pool; the no-argument constructor uses 0 and
 * DEFAULT_POOL.
 */
package unnamed

abstract class PoolTask(timestamp: Long, pool: TaskPool) : Runnable {
  @JvmField
  var timestamp: Long = timestamp

  @JvmField
  var pool: TaskPool = pool

  constructor() : this(0L, DEFAULT_POOL)

  fun getPoolSize(): Int {
    return pool.size()
  }
}
