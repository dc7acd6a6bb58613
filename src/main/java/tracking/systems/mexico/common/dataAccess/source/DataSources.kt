/*
 * Adapts the blocking Room DAOs to coroutines with callbacks. Each method runs its DAO call on
 * Dispatchers.IO through io, then calls the callback with the result on the caller's dispatcher,
 * before the suspend function returns. If the DAO throws, the exception leaves the call and the
 * callback is skipped. The three classes share nothing beyond the database behind their DAOs.
 */
package tracking.systems.mexico.common.dataAccess.source

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracking.systems.mexico.common.dataAccess.dao.TrackingDatabase.HuellaDao
import tracking.systems.mexico.common.dataAccess.dao.TrackingDatabase.UnidadesDao
import tracking.systems.mexico.common.dataAccess.dao.TrackingDatabase.UserDao
import tracking.systems.mexico.common.entities.HuellaDaoEntity
import tracking.systems.mexico.common.entities.UserDaoEntity
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity

/** Runs a blocking DAO call off the main thread. */
private suspend fun <T> io(consulta: () -> T) = withContext(Dispatchers.IO) { consulta() }

class UserDataSource @Inject constructor(private val dao: UserDao) {
    /**
     * Returns whatever the callback returns; the list arrives ordered by rowid.
     */
    suspend fun allUser(callback: (List<UserDaoEntity>) -> Unit) = callback(io { dao.allUser() })

    suspend fun addUser(user: UserDaoEntity, callback: (Long) -> Unit) = callback(io { dao.addUser(user) })
}

class HuellaDataSource @Inject constructor(private val dao: HuellaDao) {
    suspend fun allHuellas(callback: (List<HuellaDaoEntity>) -> Unit) = callback(io { dao.allHuellas() })

    suspend fun addHuella(huella: HuellaDaoEntity, callback: (Long) -> Unit) = callback(io { dao.addHuella(huella) })

    suspend fun updateHuella(huellaValido: String, callback: (Int) -> Unit) =
        callback(io { dao.updateHuella(huellaValido) })

    suspend fun updateHuellaUser(huellaValido: String, usuario: String, callback: (Int) -> Unit) =
        callback(io { dao.updateHuellaUser(huellaValido, usuario) })

    suspend fun updateHuellaFalse(usuario: String, callback: (Int) -> Unit) =
        callback(io { dao.updateHuellaFalse(usuario) })

    suspend fun updateQueHayDeNuevo(queHayDeNuevo: Boolean, usuario: String, callback: (Int) -> Unit) =
        callback(io { dao.updateQueHayDeNuevo(queHayDeNuevo, usuario) })
}

class UnidadesDataSource @Inject constructor(private val dao: UnidadesDao) {
    suspend fun getAllUnidades(callback: (List<UnidadesDaoEntity>) -> Unit) = callback(io { dao.getAllUnidades() })

    suspend fun addAllUnidades(unidades: List<UnidadesDaoEntity>, callback: (List<Long>) -> Unit) =
        callback(io { dao.addAllUnidades(unidades) })

    /**
     * Run before addAllUnidades in the same coroutine, the delete is sure to finish first, since
     * each call returns only after its IO work and callback are done.
     */
    suspend fun deleteAllUnidades(callback: (Int) -> Unit) = callback(io { dao.deleteAllUnidades() })
}
