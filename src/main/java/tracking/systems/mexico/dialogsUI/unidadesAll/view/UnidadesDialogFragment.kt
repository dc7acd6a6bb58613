/*
 * Lists the stored units by their movil value in a dialog and hands the tapped unit to the
 * listener.
 */
package tracking.systems.mexico.dialogsUI.unidadesAll.view

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import tracking.systems.mexico.R
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity
import tracking.systems.mexico.componente
import tracking.systems.mexico.dialogsUI.unidadesAll.view.adapters.OnClickGeneralListener

class UnidadesDialogFragment(private val listener: OnClickGeneralListener) : DialogFragment() {

    private var unidades = listOf<UnidadesDaoEntity>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
        lifecycleScope.launch {
            // addAll runs after getAllUnidades returns and reads unidades as the callback left it;
            // with no callback call, the list stays empty.
            requireContext().componente.unidadesDataSource.getAllUnidades { unidades = it }
            adapter.addAll(unidades.map { it.movil })
        }
        // Index i maps straight into unidades because the adapter rows were added in the same
        // order.
        return AlertDialog.Builder(requireContext()).setTitle(R.string.txt_unidades)
            .setAdapter(adapter) { _, i -> listener.onClickUnidades(unidades[i]) }
            .create()
    }
}
