// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves: the binding
// classes of the app extend ViewDataBinding, and DataBindingUtil.inflate finds the binding of a layout by the
// data-binding compiler's naming (layout fragment_nuevo_viaje -> <package>.databinding.FragmentNuevoViajeBinding).
package androidx.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

abstract class ViewDataBinding(val root: View) {
    var lifecycleOwner: LifecycleOwner? = null

    abstract fun setVariable(variableId: Int, value: Any?): Boolean
}

object DataBindingUtil {
    @JvmStatic
    fun <T : ViewDataBinding> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        // With attachToParent true this binds the parent that inflate returns; the library binds
        // the added layout views instead.
        val root = inflater.inflate(layoutId, parent, attachToParent)
        val context = inflater.context
        val nombre = context.resources.getResourceEntryName(layoutId).split('_')
            .joinToString("") { it.replaceFirstChar(Char::uppercase) }
        @Suppress("UNCHECKED_CAST")
        return Class.forName("${context.packageName}.databinding.${nombre}Binding")
            .getConstructor(View::class.java).newInstance(root) as T
    }
}
