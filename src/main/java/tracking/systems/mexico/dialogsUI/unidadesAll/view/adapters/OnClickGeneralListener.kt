/*
 * Callback that receives the unit chosen in UnidadesDialogFragment's list.
 */
package tracking.systems.mexico.dialogsUI.unidadesAll.view.adapters

import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity

interface OnClickGeneralListener {
    fun onClickUnidades(unidad: UnidadesDaoEntity)
}
