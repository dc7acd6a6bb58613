/*
 * Shared helpers: DataStore keys, small view builders, a permission check, form validation, and a
 * converter from vector drawables to map-marker bitmaps. The injectable classes are built once in
 * ComponenteApp with the Application as their Context, so none of them holds an activity.
 */
package tracking.systems.mexico.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.Editable
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import tracking.systems.mexico.R

object Constants {
    /**
     * DataStore finds values by key name and type, so renaming "last_date_fecha" or
     * "acepta_terminos" abandons the values already stored under the old name.
     */
    val K_LAST_DATE_fecha = longPreferencesKey("last_date_fecha")
    val K_ACEPTA_TERMINOS = booleanPreferencesKey("acepta_terminos")
}

object CommonUtils {
    fun editable(texto: String): Editable = Editable.Factory.getInstance().newEditable(texto)

    /**
     * Type 1 gives the origin marker; any other value, not only 2, gives the destination marker.
     */
    fun getMarkerRuta(tipo: Int) = if (tipo == 1) R.drawable.ic_marker_origen else R.drawable.ic_marker_destino

    /** A plain column of buttons, one for each option; the option gets its button. */
    fun menu(context: Context, vararg opciones: Pair<String, (Button) -> Unit>) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        opciones.forEach { (texto, accion) ->
            addView(Button(context).apply { text = texto; setOnClickListener { accion(this) } })
        }
    }
}

class UiPermission @Inject constructor(private val context: Context) {
    /**
     * True when no permission is denied, so an empty input list also counts as enabled.
     */
    fun isPermissionEnabled(permissions: List<String>) = checkPermissions(permissions).isEmpty()

    /**
     * Returns the permissions still denied, in input order. For [CAMERA, ACCESS_FINE_LOCATION]
     * with only the camera granted, the result is [ACCESS_FINE_LOCATION].
     */
    fun checkPermissions(permissions: List<String>) = permissions.filter {
        ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
    }
}

class UiUtils @Inject constructor(private val context: Context) {
    /** Marks every empty field and clears the mark of the filled ones; true when none is empty. */
    fun validateFields(vararg fields: TextInputLayout): Boolean {
        fields.forEach {
            // Whitespace-only text counts as blank, and so does a layout with no EditText.
            it.error = if (it.editText?.text.isNullOrBlank()) context.getString(R.string.txt_campo_requerido) else null
        }
        // Every field is marked before this check, so all the errors show at once instead of
        // stopping at the first empty field.
        return fields.all { it.error == null }
    }
}

class FunctionUtils @Inject constructor(private val context: Context) {
    fun bitmapDescriptorFromVector(id: Int): BitmapDescriptor {
        // A drawable paints only inside its bounds, so the bounds and the bitmap both take the
        // intrinsic size. A drawable reporting -1 for that size would make createBitmap throw
        // IllegalArgumentException.
        val drawable = ContextCompat.getDrawable(context, id)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
