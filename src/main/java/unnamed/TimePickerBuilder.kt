package unnamed

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import java.util.Calendar
import java.util.Date

/**
 * Date picker in the form of Android-PickerView's TimePickerBuilder: the custom [setLayout] must hold a
 * ViewGroup `timepicker`, into which a spinner DatePicker is put; [PickerView.returnData] hands the chosen date
 * to the select listener.
 */
class TimePickerBuilder(private val context: Context, private val onSelect: (Date, View?) -> Unit) {

    private var layoutRes = 0
    private var customListener: ((View) -> Unit)? = null
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var date: Calendar = Calendar.getInstance()
    private var cancelable = true
    private var outSideCancelable = true

    fun setLayout(res: Int, listener: (View) -> Unit) = apply {
        layoutRes = res
        customListener = listener
    }

    /** Shown columns: year, month, day, hours, minutes, seconds (only the date columns exist here). */
    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }

    /** Wheels are not cyclic here either way. */
    fun setCyclic(cyclic: Boolean) = this

    /** The picker is always shown as a dialog. */
    fun setIsDialog(isDialog: Boolean) = this

    fun build() = PickerView()

    inner class PickerView {
        val dialog = Dialog(context)
        private val root: View = LayoutInflater.from(context).inflate(layoutRes, null)
        private val datePicker = DatePicker(context).apply {
            calendarViewShown = false
            spinnersShown = true
            init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null)
        }

        init {
            val container = root.findViewById<ViewGroup>(
                context.resources.getIdentifier("timepicker", "id", context.packageName)
            ) ?: root as? ViewGroup
            container?.addView(datePicker)
            val names = arrayOf("year", "month", "day")
            names.forEachIndexed { i, name ->
                if (!type[i]) {
                    datePicker.findViewById<View>(Resources.getSystem().getIdentifier(name, "id", "android"))
                        ?.visibility = View.GONE
                }
            }
            customListener?.invoke(root)
            dialog.setContentView(root)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(outSideCancelable)
        }

        fun findViewById(id: Int): View = root.findViewById(id)

        /** Hands the chosen date to the select listener. */
        fun returnData() {
            val chosen = Calendar.getInstance().apply {
                timeInMillis = date.timeInMillis
                set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            }
            onSelect(chosen.time, root)
        }

        fun show() = dialog.show()

        fun dismiss() = dialog.dismiss()
    }
}
