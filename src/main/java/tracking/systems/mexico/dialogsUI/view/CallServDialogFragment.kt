/*
 * Builds a yes/no dialog from a custom layout and sends both answer buttons to one callback.
 */
package tracking.systems.mexico.dialogsUI.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import tracking.systems.mexico.R

/** Asks a yes/no question; each button hands itself, the kind and this dialog to the listeners. */
class CallServDialogFragment(
    private val titulo: String,
    private val mensaje: String,
    private val pregunta: String,
    private val icono: Int?,
    private val tipo: Int,
    private val listeners: (View, Int, DialogFragment) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val vista = layoutInflater.inflate(R.layout.dialog_call_serv, null)
        // The message and the question share one text view, separated by a blank line.
        vista.findViewById<TextView>(R.id.txtMensaje)!!.text = "$mensaje\n\n$pregunta"
        // The callback tells yes from no by the clicked view's id. The dialog is passed in so the
        // caller can dismiss it, because these layout buttons do not close it themselves.
        listOf(R.id.btnYes, R.id.btnNo).forEach { id ->
            vista.findViewById<View>(id)!!.setOnClickListener { listeners(it, tipo, this) }
        }
        return AlertDialog.Builder(requireContext()).setTitle(titulo).setView(vista).apply {
            // Without an icon id, the dialog shows no icon.
            icono?.let { setIcon(it) }
        }.create()
    }
}
