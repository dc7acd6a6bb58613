/*
 * Answer of the login on url_adeudo: a code, mensaje and adeudo as a Double.
 */
package tracking.systems.mexico.common.entities.loginTracking

data class WbsTracking(val code: Int, val mensaje: String, val adeudo: Double)
