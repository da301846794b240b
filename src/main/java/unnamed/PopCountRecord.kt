package unnamed

import androidx.annotation.Keep

/** How many VIP offers may still pop up on [date] for a user whose first day [firstDay] is. */
@Keep
data class PopCountRecord(
    var count: Int = 0,
    var date: String = "",
    var firstDay: Boolean = false
)
