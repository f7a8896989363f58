/*
 * Checks the data rules the screens rely on, against the stub server: how BillsRepository turns an
 * HTTP error or an unreachable address into a result, how CargoFetcher pages and parses prices,
 * and that Config keeps the sign-in across a new init. Each test signs in first through
 * AppTest.signIn, which also stores phone and token in Config, then builds its repository or
 * fetcher from DataModule.apiClient().
 */
package contractor

import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import contractor.ui.view.activity.LoginActivity
import contractor.ui.view.activity.MainActivity
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiError
import unnamed.ApiNetworkError
import unnamed.BillsRepository
import unnamed.CargoFetcher
import unnamed.Config
import unnamed.DataModule
import unnamed.RetrofitProvider

/** The rules the screens rest on: call results, paging and stored sign-in, through the app's Retrofit service (DataModule.apiClient()) against the stub. */
class DataTest : AppTest() {

    /**
     * A cargo id the stub does not hold gives an ApiError that carries both the HTTP status and
     * the server's message text, and a dead address gives an ApiNetworkError with code -1; neither
     * case is thrown.
     */
    @Test fun callResultsMapHttpErrorsAndUnreachableServer() = runBlocking {
        val token = signIn()
        val missing = BillsRepository(DataModule.apiClient()).deleteCargo("999", phone, token) as ApiError
        assertEquals(404 to "بار یافت نشد", missing.code to missing.message) // code + the server's text
        // ServerSocket(0) picks a free port, and use closes it at once, so connections to it are
        // refused; the next repository asks DataModule.apiClient() for a client only after the
        // base URL has changed.
        RetrofitProvider.baseUrl = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/" // nobody listens
        assertEquals(-1, (BillsRepository(DataModule.apiClient()).loadBills(phone, token, 1) as ApiNetworkError).code)
    }

    @Test fun cargoFetcherPagesAndMapsPrices() = runBlocking {
        val token = signIn()
        for ((min, max) in listOf("" to "2٬000٬000", "1٬500٬000" to ""))
            call("cargo/add", "phone" to phone, "token" to token, "minimumShippingPrice" to min, "maximumShippingPrice" to max)
        val fetcher = CargoFetcher(DataModule.apiClient(), phone, token)
        val first = fetcher.load(LoadParams.Refresh(null, 10, false)) as LoadResult.Page
        assertEquals(listOf(null, 2), listOf(first.prevKey, first.nextKey))
        // Rows come newest first, so the second load leads: its 1٬500٬000 minimum becomes
        // 1500000L, and its blank maximum becomes 0L.
        assertEquals(listOf(1500000L to 0L, 0L to 2000000L), first.data.map { it.minimumShippingPrice to it.maxShippingPrice })
        // Key 2 lies past the only two rows, so the page is empty, points back to key 1 and has no
        // next key.
        val past = fetcher.load(LoadParams.Append(2, 10, false)) as LoadResult.Page
        assertEquals(listOf(1, null), listOf(past.prevKey, past.nextKey))
        assertTrue(past.data.isEmpty())
        // A token the stub rejects ends paging with LoadResult.Error rather than an exception.
        assertTrue(CargoFetcher(DataModule.apiClient(), phone, "stale").load(LoadParams.Refresh(null, 10, false)) is LoadResult.Error)
    }

    @Test fun configKeepsPhoneAndTokenForTheNextStart() {
        val token = signIn()
        // Re-running init must still find the values that signIn stored, and LoginActivity must
        // then forward straight to MainActivity.
        Config.init(RuntimeEnvironment.getApplication()) // as App.onCreate does on the next start
        assertEquals(phone to token, Config.getString("phone") to Config.getString("token"))
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className) // signed in stays signed in
    }
}
