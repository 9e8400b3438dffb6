/*
 * Holds reusable instances in a fixed array, 256 slots by default, used as a stack: release pushes
 * at size, and acquire pops the newest or returns null when empty.
 */
package app.pool

open class ObjectPool<T : Any> {
    private val pool: Array<Any?>
    private var size = 0
    constructor() { pool = arrayOfNulls(256) }
    constructor(maxSize: Int) {
        if (maxSize <= 0) throw IllegalArgumentException("The max pool size must be > 0")
        pool = arrayOfNulls(maxSize)
    }

    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? {
        if (size > 0) { val lastIndex = size - 1; val item = pool[lastIndex] as T; pool[lastIndex] = null; size--; return item }
        return null
    }

    open fun release(instance: T) { if (size < pool.size) { pool[size] = instance; size++ } }

    /**
     * Duplicates are found by identity; when full this returns false, whereas release drops the
     * instance silently.
     */
    open fun releaseIfAbsent(instance: T): Boolean {
        for (i in 0 until size) {
            if (pool[i] === instance) throw IllegalStateException("Already in the pool!")
        }
        return if (size < pool.size) { pool[size] = instance; size++; true } else false
    }
}
