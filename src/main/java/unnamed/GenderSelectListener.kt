package unnamed

/** GenderDialog's result: the chosen gender text, or null when nothing was saved. */
interface GenderSelectListener {
    fun onGenderSelected(gender: String?)
}
