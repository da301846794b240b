package unnamed

/** A category picked in the category pop (its index in the category tabs). */
interface CategorySelectListener {
    fun onSelect(position: Int)
}
