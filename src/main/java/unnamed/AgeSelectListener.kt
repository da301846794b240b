package unnamed

/** AgeDialog's result: the chosen age text, or null when nothing was saved. */
interface AgeSelectListener {
    fun onAgeSelected(age: String?)
}
