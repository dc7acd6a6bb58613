/*
 * Loads one list from the trips repository, shows each item's label in a plain ListView, and
 * returns the tapped item to the screen that asked for it. The argument "resultado" drives all of
 * this. It chooses the repository call, the bundle key of the answer and the fragment-result key,
 * so the caller must listen under the same string it passed.
 */
package tracking.systems.mexico.uiHome.navUiCustodioVirtual.seleccion

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import tracking.systems.mexico.R
import tracking.systems.mexico.componente

/**
 * The pickers of a trip: lists the unit types, routes, clients or operators of the logged-in user and answers
 * the chosen one with the fragment result named by the argument "resultado", then goes back.
 */
class SeleccionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument is required, and a missing "resultado" fails here with
        // NullPointerException.
        val resultado = requireArguments().getString("resultado")!!
        val repository = requireContext().componente.viajesRepository
        // Tied to the view's lifecycle, so the load is cancelled if the view is destroyed before
        // the repository answers.
        viewLifecycleOwner.lifecycleScope.launch {
            val (clave, opciones: List<Pair<String, Parcelable>>) = try {
                // Any value other than the three named ones, including a misspelt one, falls
                // through to the operators list under the key "conductor".
                when (resultado) {
                    "tipoUnidad" -> "tipo" to repository.getVehiculos().map { it.descripcion to it }
                    "rutasSeleccion" -> "ruta" to repository.getRutas().map { it.descripcion to it }
                    "clienteViaje" -> "cliente" to repository.getClientes().map { it.nombre to it }
                    else -> "conductor" to repository.getConductores().map { it.nombreConductor to it }
                }
            } catch (e: Exception) {
                Log.e("SRV", "SeleccionFragment: ${e.message}")
                Toast.makeText(requireContext(), R.string.error_servicio, Toast.LENGTH_LONG).show()
                // After a failure the list stays empty, and the toast is the only sign of the
                // error.
                return@launch
            }
            (view as ListView).apply {
                // Labels and pairs share their indexes, so position i maps to opciones[i]. For
                // example, tapping the second route label returns the second Rutas under the key
                // "ruta".
                adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, opciones.map { it.first })
                setOnItemClickListener { _, _, i, _ ->
                    setFragmentResult(resultado, bundleOf(clave to opciones[i].second))
                    findNavController().popBackStack()
                }
            }
        }
    }
}
