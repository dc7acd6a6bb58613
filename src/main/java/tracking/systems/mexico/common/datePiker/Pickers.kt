/*
 * Two dialog fragments that wrap the platform date and time pickers. Each takes its starting
 * value, an option number and a result lambda through the constructor and builds its dialog in
 * onCreateDialog.
 */
package tracking.systems.mexico.common.datePiker

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import java.util.Date

/** Opens on millis; option 2 (the end date) allows no day before it. Answers (day, month from 0, year). */
class DatePikerFragment(
    private val opcion: Int,
    private val millis: Long,
    private val listener: (day: Int, month: Int, year: Int) -> Unit
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Calendar uses the default time zone to split millis into the year, month and day shown
        // first. MONTH is 0-based: a date in March gives 2, and the listener passes it on
        // unchanged.
        val c = Calendar.getInstance().apply { timeInMillis = millis }
        return DatePickerDialog(requireContext(), { _, year, month, day -> listener(day, month, year) },
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).apply {
            // Only opcion 2 sets a lower bound, which is the opening instant itself; every other
            // option allows any date.
            if (opcion == 2) datePicker.minDate = millis
        }
    }
}

/** Opens on the hour of date and answers "HH:mm". */
class TimePickerFragment(
    private val opcion: Int,
    private val date: Date,
    private val listener: (String) -> Unit
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val c = Calendar.getInstance().apply { time = date }
        // %02d pads both parts, so 9 and 5 become "09:05"; true selects 24-hour mode, so hours run
        // from 0 to 23.
        return TimePickerDialog(requireContext(), { _, hora, minuto -> listener("%02d:%02d".format(hora, minuto)) },
            c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).apply {
            // opcion 1 gets the start title; every other value, not only 2, gets the end title.
            setTitle(if (opcion == 1) "Hora de inicio" else "Hora de fin")
        }
    }
}
