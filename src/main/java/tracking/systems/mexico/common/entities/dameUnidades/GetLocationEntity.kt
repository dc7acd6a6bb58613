/*
 * Shapes of the ovision/ultimaUbicacion answer: an Err plus lists whose moviles entries become
 * UnidadesDaoEntity rows, read through getUnidades because the field is private.
 */
package tracking.systems.mexico.common.entities.dameUnidades

import tracking.systems.mexico.common.entities.loginOvision.AuthObj
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity

data class Err(val code: String = "", val message: String = "")

data class AuthObjEntity(val authObj: AuthObj)

data class GetLocationEntity(val err: Err, val dataList: List<DataList>)

data class DataList(private val moviles: List<UnidadesDaoEntity>) {
    fun getUnidades() = moviles
}
