/*
 * Edits the contractor profile. onCreate wires the two mode radio buttons to CheckedChangeRouter
 * and the save button to ViewClickListener kind 11. It then observes saveResult, collects
 * profileFlow and asks the ViewModel to load the profile. saveProfile reads every input as text
 * and passes it, with token, phone and mode, to updateProfile in a fixed positional order.
 * ProfileEditBinding looks up each view once when it is built.
 */
package contractor.ui.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import contractor.barin.R
import contractor.ui.viewModel.EditProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.CheckedChangeRouter
import unnamed.Config
import unnamed.ResultHandler
import unnamed.ResultCollector
import unnamed.ViewClickListener

// Edit profile: loaded from the server (ResultCollector kind 4), saved with updateProfile (ResultHandler kind 8).
@AndroidEntryPoint(AppCompatActivity::class)
class ProfileEdit : Hilt_ProfileEdit() {
    lateinit var binding: ProfileEditBinding
    private val viewModel: EditProfileViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileEditBinding(layoutInflater.inflate(R.layout.activity_profile_edit, null))
        setContentView(binding.root)
        // Each radio button gets its own router mode, 0 for modeOneOption and 1 for
        // modeOtherOption.
        binding.modeOneOption.setOnCheckedChangeListener(CheckedChangeRouter(this, 0))
        binding.modeOtherOption.setOnCheckedChangeListener(CheckedChangeRouter(this, 1))
        binding.saveButton.setOnClickListener(ViewClickListener(this, 11))
        // A new ResultHandler kind 8 is built for each emitted value.
        viewModel.saveResult.observe(this) { ResultHandler(8, this)(it) }
        // The collector lives in lifecycleScope and stops when the activity is destroyed.
        lifecycleScope.launch { viewModel.profileFlow.collect(ResultCollector(this@ProfileEdit, 4)) }
        viewModel.loadProfile()
    }

    // Save click (ViewClickListener kind 11). Mode 1 = modeOneOption, 2 = the other mode.
    fun saveProfile() = with(binding) {
        // Reads an input as plain text; an empty field gives an empty String.
        fun t(e: EditText) = e.text.toString()
        // Arguments are positional and must match updateProfile's order. The postal code is passed
        // twice: once parsed to Int, where "12345" gives 12345 and empty or non-digit text gives
        // 0, and once as text at the end. The 0 after the national code is a fixed value.
        viewModel.updateProfile(
            Config.getString("token"), Config.getString("phone"), if (modeOneOption.isChecked) 1 else 2,
            t(firstNameInput), t(lastNameInput), t(fatherNameInput), t(nationalCodeInput), 0, t(stateNameInput),
            t(postalCodeInput).toIntOrNull() ?: 0, t(cityNameInput), t(addressInput), t(mainBossInput),
            t(bossMobileInput), t(coordinatorInput), t(coordinatorMobileInput), t(phoneInput), t(faxInput),
            t(mailInput), t(websiteInput), t(postalCodeInput)
        )
    }
}

// Binding of activity_profile_edit; the option views are switched by CheckedChangeRouter modes 0/1.
class ProfileEditBinding(val root: View) {
    /**
     * T is inferred from the property's declared type, so a layout view of another class fails
     * with ClassCastException when the binding is built.
     */
    private fun <T : View> v(id: Int): T = root.findViewById(id)
    /**
     * Properties initialize in declaration order during construction, so root must already hold
     * the inflated layout.
     */
    val saveButton: CircularProgressButton = v(R.id.saveButton)
    val modeOneOption: RadioButton = v(R.id.modeOneOption)
    val modeOtherOption: RadioButton = v(R.id.modeOtherOption)
    val firstOptionLayout: View = v(R.id.firstOptionLayout)
    val firstOptionLabel: View = v(R.id.firstOptionLabel)
    val firstOptionDetailLayout: View = v(R.id.firstOptionDetailLayout)
    val firstOptionDetailLabel: View = v(R.id.firstOptionDetailLabel)
    val secondOptionLayout: View = v(R.id.secondOptionLayout)
    val secondOptionLabel: View = v(R.id.secondOptionLabel)
    val secondOptionHeaderLayout: View = v(R.id.secondOptionHeaderLayout)
    val secondOptionHeaderLabel: View = v(R.id.secondOptionHeaderLabel)
    val secondOptionBodyLayout: View = v(R.id.secondOptionBodyLayout)
    val secondOptionDetailLayout: View = v(R.id.secondOptionDetailLayout)
    val secondOptionDetailLabel: View = v(R.id.secondOptionDetailLabel)
    val secondOptionExtraLayout: View = v(R.id.secondOptionExtraLayout)
    val secondOptionExtraLabel: View = v(R.id.secondOptionExtraLabel)
    val firstNameInput: EditText = v(R.id.firstNameInput)
    val lastNameInput: EditText = v(R.id.lastNameInput)
    val fatherNameInput: EditText = v(R.id.fatherNameInput)
    val nationalCodeInput: EditText = v(R.id.nationalCodeInput)
    val mainBossInput: EditText = v(R.id.mainBossInput)
    val bossMobileInput: EditText = v(R.id.bossMobileInput)
    val coordinatorInput: EditText = v(R.id.coordinatorInput)
    val coordinatorMobileInput: EditText = v(R.id.coordinatorMobileInput)
    val websiteInput: EditText = v(R.id.websiteInput)
    val stateNameInput: EditText = v(R.id.stateNameInput)
    val cityNameInput: EditText = v(R.id.cityNameInput)
    val postalCodeInput: EditText = v(R.id.postalCodeInput)
    val addressInput: EditText = v(R.id.addressInput)
    val phoneInput: EditText = v(R.id.phoneInput)
    val mobileInput: EditText = v(R.id.mobileInput)
    val faxInput: EditText = v(R.id.faxInput)
    val mailInput: EditText = v(R.id.mailInput)
}
