/*
 * Click callback that receives the tapped view, so one handler can serve several buttons.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.navUiCotizadorViajes.costoViaje.view.adapters

import android.view.View

interface OnClickListener {
    fun onClick(v: View)
}
