package unnamed

/** The open-auto-renewal dialog's confirm button. */
fun interface PayActionListener {
    fun onOpenConfirm()
}
