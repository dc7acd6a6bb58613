/*
 * A bottom sheet that lists command names in a RecyclerView built in code. onAttach injects the
 * adapter and FunctionUtils, onCreateView attaches the adapter, and onViewCreated feeds it the
 * view model's list. The view model comes from the app's fabricaViewModel.
 */
package tracking.systems.mexico.bottomShetUi.enviarComando.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import tracking.systems.mexico.bottomShetUi.enviarComando.view.adapter.EnviarComandoAdapter
import tracking.systems.mexico.bottomShetUi.enviarComando.viewModel.EnviarComandoViewModel
import tracking.systems.mexico.common.utils.FunctionUtils
import tracking.systems.mexico.componente

/** Lists the commands that can be sent to a unit. */
class EnviarComandoFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var mAdapter: EnviarComandoAdapter

    @Inject
    lateinit var utils: FunctionUtils

    /**
     * Created on first access, in onViewCreated, and kept across configuration changes in the
     * fragment's ViewModelStore.
     */
    private val viewModel by viewModels<EnviarComandoViewModel> { requireContext().componente.fabricaViewModel }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.componente.injectEnviarComandoFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewLifecycleOwner removes the observer when the view is destroyed, so a recreated view
        // registers once instead of stacking observers.
        viewModel.comandos.observe(viewLifecycleOwner) { mAdapter.submitList(it) }
    }
}
