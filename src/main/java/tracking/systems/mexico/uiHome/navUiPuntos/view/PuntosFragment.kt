/*
 * Shows a single label whose text depends only on the integer argument "flag".
 */
package tracking.systems.mexico.uiHome.navUiPuntos.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The points screen; flag 2 opens it to add points (Abonar). */
class PuntosFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply {
            // Missing arguments, or any flag other than 2 (getInt gives 0 when the key is absent),
            // show "Puntos".
            text = if (arguments?.getInt("flag") == 2) "Abonar puntos" else "Puntos"
        }
}
