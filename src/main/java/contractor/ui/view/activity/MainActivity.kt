/*
 * Hosts the main screen. Until the "is_sent" preference is true, it starts a device registration
 * in AdaptiveBillsViewModel's scope, whose result ResultHandler kind 6 handles.
 */
package contractor.ui.view.activity

import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import contractor.barin.R
import contractor.ui.viewModel.AdaptiveBillsViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.Config
import unnamed.RegisterDeviceCoroutine
import unnamed.ResultHandler

// Main screen: R.id.nav_host_fragment shows the screen that MainNavigation's bottom bar picks.
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Read from Config on every access rather than cached.
     */
    val sharedPreferences: SharedPreferences get() = Config.preferences
    private val billsViewModel: AdaptiveBillsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The device is registered once; a 401 answer sends the user back to LoginActivity.
        if (!sharedPreferences.getBoolean("is_sent", false)) {
            val handler = ResultHandler(6, this)
            // The observer is set before the coroutine starts so the registration result reaches
            // the handler.
            billsViewModel.resultLiveData.observe(this) { handler(it) }
            val phone = Config.getString("phone").orEmpty()
            val token = Config.getString("token").orEmpty()
            // viewModelScope lives as long as the ViewModel, so a rotation does not cancel the
            // request; a missing phone or token is sent as empty text.
            billsViewModel.viewModelScope.launch { RegisterDeviceCoroutine(billsViewModel, phone, token, 1)(this) }
        }
    }
}
