package unnamed

/** The pay-failed detain dialog's buttons: pay now, or close. */
interface PayDialogListener {
    fun onPay()
    fun close()
}
