/*
 * Shows a one-button alert for a service reply, picking its icon by code and running the listener
 * when the button is pressed.
 */
package tracking.systems.mexico.dialogsUI.serviceAlerts.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import tracking.systems.mexico.R
import tracking.systems.mexico.dialogsUI.serviceAlerts.view.adapters.OnClickReloadListener

/** A service's answer: kind (flag or code) 20 is a success, 21 an error; the button calls listener or events. */
class ServiceAlertFragment(
    private val title: String,
    private val message: String,
    private val boton: String? = null,
    private val flag: Int = 0,
    private val listener: OnClickReloadListener? = null,
    private val code: Int = flag,
    private val events: OnClickReloadListener? = listener
) : DialogFragment() {

    /**
     * Only code 20 gets the info icon; any other value, including the default 0 taken from flag,
     * gets the alert icon. A null boton falls back to the aceptar string, and a null events makes
     * the button just close the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setIcon(if (code == 20) android.R.drawable.ic_dialog_info else android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(boton ?: getString(R.string.aceptar)) { _, _ -> events?.onClickReload() }
        .create()
}
