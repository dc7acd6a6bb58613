/*
 * A bottom sheet with one CVV field above a "Confirmar" button. When the button is pressed and the
 * field is filled, it returns the text under "cvv" as the fragment result "confirmarCvv" and
 * closes itself. uiUtils is injected in onAttach, before any click can read it.
 */
package tracking.systems.mexico.bottomShetUi.confirmarCVV.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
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
        // Fills uiUtils, which the click handler reads; a lateinit read before this would throw.
        context.componente.injectConfirmarCvvFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The field is built in code and inserted at index 0 of the menu column, so it sits above
        // the button.
        val tilCvv = TextInputLayout(requireContext()).apply { hint = "CVV"; addView(EditText(context)) }
        return CommonUtils.menu(requireContext(), "Confirmar" to { _ ->
            if (uiUtils.validateFields(tilCvv)) {
                // editText is the EditText added to tilCvv just above, so the !! holds; blank
                // input never gets here because validateFields rejects it.
                setFragmentResult("confirmarCvv", bundleOf("cvv" to tilCvv.editText!!.text.toString()))
                dismiss()
            }
        }).apply { addView(tilCvv, 0) }
    }
}
