/*
 * Answer of ovision/login: an Err, plus token, sign and expirationDate, which may be null.
 */
package tracking.systems.mexico.common.entities.loginOvision

import tracking.systems.mexico.common.entities.dameUnidades.Err

data class AuthObj(val err: Err, val expirationDate: String?, val sign: String?, val token: String?)
