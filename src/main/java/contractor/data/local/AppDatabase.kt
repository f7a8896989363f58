/*
 * Declares the Room database of the profile, city and load-unit tables and fills the last two from
 * a bundled JSON file, in a callback that Room runs only when the database is first created, so
 * later opens keep the rows.
 */
package contractor.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import contractor.data.model.Profile
import unnamed.City
import unnamed.CityDao
import unnamed.LoadUnit
import unnamed.LoadUnitDao
import unnamed.ProfileDao

@Database(entities = [Profile::class, City::class, LoadUnit::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cityDao(): CityDao
    abstract fun loadUnitDao(): LoadUnitDao
    abstract fun profileDao(): ProfileDao

    /**
     * Gson target for the JSON, read from top-level arrays named cities and loadUnits.
     */
    private class Places(val cities: List<City>, val loadUnits: List<LoadUnit>)

    // Fills the places from the shipped data file when the database is first created.
    object Seed : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            val text = AppDatabase::class.java.getResourceAsStream("/places.json")!!.reader(Charsets.UTF_8).use { it.readText() }
            val places = Gson().fromJson(text, Places::class.java)
            // The INSERTs give values by position, so City columns must be ordered code, name,
            // stateCode, stateName and LoadUnit columns code, name.
            places.cities.forEach { db.execSQL("INSERT INTO City VALUES (?, ?, ?, ?)", arrayOf(it.code, it.name, it.stateCode, it.stateName)) }
            places.loadUnits.forEach { db.execSQL("INSERT INTO LoadUnit VALUES (?, ?)", arrayOf(it.code, it.name)) }
        }
    }
}
