/*
 * Hands the stored huella records to the splash view model through HuellaDataSource's callback.
 */
package tracking.systems.mexico.splashModule.model

import javax.inject.Inject
import tracking.systems.mexico.common.dataAccess.source.HuellaDataSource
import tracking.systems.mexico.common.entities.HuellaDaoEntity

class SplashRepository @Inject constructor(private val dataSourceHuella: HuellaDataSource) {
    suspend fun getAllHuellas(callback: (List<HuellaDaoEntity>) -> Unit) = dataSourceHuella.allHuellas(callback)
}
