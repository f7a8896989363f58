/*
 * Declares Room tables for cities and load units, with DAOs that read them, and the storage for
 * the profile. The city and unit queries return Flows, which Room re-emits whenever the table
 * changes. ProfileDao reads the first Profile row once, or as LiveData.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import contractor.data.model.Profile
import kotlinx.coroutines.flow.Flow

// Room entities and DAOs of the places (data file src/main/resources/places.json) and the stored profile.
@Entity data class City(@PrimaryKey val code: String, val name: String, val stateCode: String, val stateName: String)

@Entity data class LoadUnit(@PrimaryKey val code: String, val name: String)

@Dao interface CityDao {
    @Query("SELECT * FROM City ORDER BY stateName, name") fun all(): Flow<List<City>>
}

@Dao interface LoadUnitDao {
    @Query("SELECT * FROM LoadUnit ORDER BY name") fun all(): Flow<List<LoadUnit>>
}

@Dao interface ProfileDao {
    /**
     * This query has LIMIT 1 but no ORDER BY, so when there are several rows, which one comes back
     * is not fixed.
     */
    @Query("SELECT * FROM Profile LIMIT 1") suspend fun get(): Profile?
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun save(profile: Profile)
    @Query("DELETE FROM Profile") suspend fun clear()
    @Query("SELECT * FROM Profile LIMIT 1") fun getProfile(): LiveData<Profile?>
}
