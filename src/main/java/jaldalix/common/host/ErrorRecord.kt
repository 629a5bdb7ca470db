/*
 * Pairs a throwable with a timestamp and orders records by that time, earliest first.
 */
package jaldalix.common.host

import java.io.Serializable

class ErrorRecord(tr: Throwable, val time: Long) : Serializable,
    Comparable<Any?> {

    val throwable: Throwable = tr

    fun compareWith(another: ErrorRecord?): Int {
        // A null record counts as smaller than this one.
        return if (another == null) 1 else compareTimes(time, another.time)
    }

    companion object {
        fun compareTimes(lhs: Long, rhs: Long): Int {
            return if (lhs < rhs) -1 else if (lhs == rhs) 0 else 1
        }
    }

    /**
     * Any non-null argument that is not an ErrorRecord throws ClassCastException.
     */
    override fun compareTo(other: Any?): Int = compareWith(other as ErrorRecord?)
}
