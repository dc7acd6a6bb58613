/*
 * Declares the Room database of three tables (usuarios, huellas and unidades), with one nested DAO
 * interface per table. All DAO methods block, which is why DataSources.kt wraps them in
 * Dispatchers.IO. The schema is at version 1 and none is exported, so changing an entity's fields
 * requires a version bump together with a migration or a destructive fallback.
 */
package tracking.systems.mexico.common.dataAccess.dao;

import androidx.room.Dao;
import androidx.room.Database;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RoomDatabase;

import java.util.List;

import tracking.systems.mexico.common.entities.HuellaDaoEntity;
import tracking.systems.mexico.common.entities.UserDaoEntity;
import tracking.systems.mexico.common.entities.unidades.UnidadesDaoEntity;

/** In Java for javac's Room processor (kapt misses the AARs' classes); the data sources call it off the main thread. */
@Database(entities = {UserDaoEntity.class, HuellaDaoEntity.class, UnidadesDaoEntity.class}, version = 1, exportSchema = false)
public abstract class TrackingDatabase extends RoomDatabase {
  public abstract UserDao userDao();

  public abstract HuellaDao huellaDao();

  public abstract UnidadesDao unidadesDao();

  @Dao
  public interface UserDao {
    /**
     * A REPLACE insert deletes the old row and inserts a new one with a new rowid, so a user saved
     * again moves to the end of this list.
     */
    @Query("SELECT * FROM usuarios ORDER BY rowid")
    List<UserDaoEntity> allUser();

    /**
     * Returns the new rowid; a user already stored under the same key is overwritten instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addUser(UserDaoEntity user);
  }

  @Dao
  public interface HuellaDao {
    @Query("SELECT * FROM huellas")
    List<HuellaDaoEntity> allHuellas();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addHuella(HuellaDaoEntity huella);

    /**
     * No WHERE clause, so every row gets the value; the result is the number of rows changed.
     */
    @Query("UPDATE huellas SET huellaValido = :huellaValido")
    int updateHuella(String huellaValido);

    @Query("UPDATE huellas SET huellaValido = :huellaValido WHERE user = :usuario")
    int updateHuellaUser(String huellaValido, String usuario);

    /**
     * Room stores sesionActiva as an integer, so 0 means false; the result is 0 when no row has
     * that user.
     */
    @Query("UPDATE huellas SET sesionActiva = 0 WHERE user = :usuario")
    int updateHuellaFalse(String usuario);

    @Query("UPDATE huellas SET queHayDeNuevo = :queHayDeNuevo WHERE user = :usuario")
    int updateQueHayDeNuevo(boolean queHayDeNuevo, String usuario);
  }

  @Dao
  public interface UnidadesDao {
    @Query("SELECT * FROM unidades")
    List<UnidadesDaoEntity> getAllUnidades();

    /**
     * Conflict strategy is the default ABORT, but an id of 0 counts as unset and gets a fresh key.
     * Returns the new rowids in list order.
     */
    @Insert
    List<Long> addAllUnidades(List<UnidadesDaoEntity> unidades);

    @Query("DELETE FROM unidades")
    int deleteAllUnidades();
  }
}
