/*
 * Callback with a single method that receives the tapped View.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiViajes.nuevoViaje.view.adapters

import android.view.View

interface OnClickListener {
    fun onClick(v: View)
}
