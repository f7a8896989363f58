/*
 * Hilt module for app-wide singletons: the Retrofit ApiClient, the Room database, and the auth
 * DataStore. The DAOs are not scoped themselves, but each one is read from the single database
 * instance.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import contractor.data.local.AppDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataModule {
    @Provides @Singleton
    fun apiClient(): ApiClient = RetrofitProvider.retrofit().create(ApiClient::class.java)

    @Provides @Singleton
    fun database(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "contractor.db").addCallback(AppDatabase.Seed).build()

    @Provides fun cityDao(db: AppDatabase): CityDao = db.cityDao()
    @Provides fun loadUnitDao(db: AppDatabase): LoadUnitDao = db.loadUnitDao()
    @Provides fun profileDao(db: AppDatabase): ProfileDao = db.profileDao()

    @Provides @Singleton
    fun dataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { File(context.filesDir, "datastore/auth.preferences_pb") }
}
