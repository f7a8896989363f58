/*
 * Takes the six-digit code for the phone number passed in the "phone" extra. verifyOtp posts
 * ApiLoading, calls the repository through ApiCallLambda inside safeCall and stores the outcome in
 * verifyResult, where ResultHandler kind 7 reacts. Meanwhile ResultCollector kind 3 collects the
 * profile state of EditProfileViewModel. A two-minute countdown keeps the resend button disabled
 * until it ends, and startCountdown can be called again to restart it.
 */
package contractor.ui.view.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import contractor.barin.R
import contractor.ui.viewModel.AuthViewModel
import contractor.ui.viewModel.EditProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.Response
import unnamed.ApiCallLambda
import unnamed.ApiLoading
import unnamed.BillsRepository
import unnamed.OtpClickListener
import unnamed.ResultHandler
import unnamed.ResultCollector
import unnamed.safeCall

/**
 * Holds the code screen's views, one EditText per digit.
 */
class OtpBinding(
    val root: View, val otpDigit1: EditText, val otpDigit2: EditText, val otpDigit3: EditText,
    val otpDigit4: EditText, val otpDigit5: EditText, val otpDigit6: EditText,
    val verifyButton: CircularProgressButton, val backButton: TextView, val editPhoneButton: TextView,
    val resendButton: TextView,
) {
}

// Six-digit code entry: ResultHandler kind 7 handles the code's answer (token), ResultCollector
// kind 3 the profile loaded after it.
@AndroidEntryPoint(AppCompatActivity::class)
class OtpActivity : Hilt_OtpActivity() {
    @Inject lateinit var billsRepository: BillsRepository
    lateinit var binding: OtpBinding
    lateinit var phone: String
    var token: String = ""
    /**
     * Lazy ViewModel handles are read through .value; the first read creates or reuses the
     * instance.
     */
    val authViewModel: Lazy<AuthViewModel> = viewModels()
    val editProfileViewModel: Lazy<EditProfileViewModel> = viewModels()
    /**
     * Belongs to the activity, not a ViewModel, so a recreated activity starts with no result.
     */
    private val verifyResult = MutableLiveData<Any>()
    private var countdown: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent extra leaves phone empty.
        phone = intent.getStringExtra("phone").orEmpty()
        val v = layoutInflater.inflate(R.layout.activity_otp, null)
        binding = OtpBinding(
            v, v.findViewById(R.id.otpDigit1), v.findViewById(R.id.otpDigit2), v.findViewById(R.id.otpDigit3),
            v.findViewById(R.id.otpDigit4), v.findViewById(R.id.otpDigit5), v.findViewById(R.id.otpDigit6),
            v.findViewById(R.id.verifyButton), v.findViewById(R.id.backButton), v.findViewById(R.id.editPhoneButton),
            v.findViewById(R.id.resendButton),
        )
        setContentView(binding.root)
        // Actions of OtpClickListener: 0 back, 1 verify, 2 login, 3 resend.
        listOf(binding.backButton, binding.verifyButton, binding.editPhoneButton, binding.resendButton)
            .forEachIndexed { action, view -> view.setOnClickListener(OtpClickListener(this, action)) }
        val handler = ResultHandler(7, this)
        verifyResult.observe(this) { handler(it) }
        // Collection runs until the activity is destroyed and lifecycleScope is cancelled.
        lifecycleScope.launch { editProfileViewModel.value.profileState.collect(ResultCollector(this@OtpActivity, 3)) }
        startCountdown()
    }

    fun verifyOtp(otp: String) {
        verifyResult.value = ApiLoading
        // The answer's body (the token) becomes SuccessResult(ResponseBody) for ResultHandler kind 7.
        lifecycleScope.launch { verifyResult.value = safeCall { Response.success(ApiCallLambda(billsRepository, phone, otp, 1)()) } }
    }

    fun startCountdown() {
        // Cancelling first keeps a single timer writing to the button when a resend restarts it.
        countdown?.cancel()
        binding.resendButton.isEnabled = false
        // 120 000 ms in 1 000 ms ticks; onTick receives the remaining time.
        countdown = object : CountDownTimer(120_000, 1_000) {
            // Integer division floors, so 119 400 ms left shows 119.
            override fun onTick(left: Long) { binding.resendButton.text = "ارسال مجدد کد تا ${left / 1000} ثانیه" }
            override fun onFinish() {
                binding.resendButton.isEnabled = true
                binding.resendButton.text = "ارسال مجدد کد"
            }
        }.start()
    }

    override fun onDestroy() {
        // Stops ticks that would otherwise keep writing to the views of a destroyed activity.
        countdown?.cancel()
        super.onDestroy()
    }
}
