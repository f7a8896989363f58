/*
 * Starts the sign-in flow. A stored token sends the user straight to MainActivity. Otherwise the
 * phone field feeds AuthViewModel.loginUser, and ResultHandler kind 5 reacts to each login result.
 */
package contractor.ui.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.textfield.TextInputEditText
import contractor.barin.R
import contractor.data.model.Profile
import contractor.ui.viewModel.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint
import unnamed.Config
import unnamed.ResultHandler

/**
 * Holds the login views, found once in onCreate.
 */
class LoginBinding(val root: View, val phoneInput: TextInputEditText, val loginButton: CircularProgressButton)

// Launcher: asks for a code for the typed phone number; a stored token goes straight to MainActivity.
@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {
    lateinit var binding: LoginBinding
    private val authViewModel: AuthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // finish() drops this screen from the back stack, and return skips building the login
        // layout.
        if (!Config.getString("token").isNullOrEmpty()) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }
        val view = layoutInflater.inflate(R.layout.activity_login, null)
        binding = LoginBinding(view, view.findViewById(R.id.phoneInput), view.findViewById(R.id.loginButton))
        setContentView(binding.root)
        val handler = ResultHandler(5, this)
        authViewModel.loginResult.observe(this) { handler(it) }
        binding.loginButton.setOnClickListener {
            // Only the phone is set; every other Profile field keeps its default, and the text is
            // sent exactly as typed.
            authViewModel.loginUser(Profile(phone = binding.phoneInput.text.toString()))
        }
    }
}
