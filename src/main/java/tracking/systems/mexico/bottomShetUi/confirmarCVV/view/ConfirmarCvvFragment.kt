package tracking.systems.mexico.bottomShetUi.confirmarCVV.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import tracking.systems.mexico.common.utils.CommonUtils
import tracking.systems.mexico.common.utils.UiUtils
import tracking.systems.mexico.componente

/** Asks the card's CVV and answers it as the fragment result "confirmarCvv". */
class ConfirmarCvvFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var uiUtils: UiUtils

    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.componente.injectConfirmarCvvFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        CommonUtils.menu(requireContext(), "Confirmar" to { _ ->
            val tilCvv = requireView().findViewWithTag<TextInputLayout>("cvv")
            if (uiUtils.validateFields(tilCvv)) {
                setFragmentResult("confirmarCvv", bundleOf("cvv" to tilCvv.editText!!.text.toString()))
                dismiss()
            }
        }).apply {
            addView(TextInputLayout(context).apply {
                tag = "cvv"
                hint = "CVV"
                addView(TextInputEditText(context))
            }, 0)
        }
}
