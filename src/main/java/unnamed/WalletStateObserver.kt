/*
 * Observes a value for a WalletActivity and reacts according to the mode fixed at construction.
 * The two modes are linked only through the activity. Mode 0 stores the profile on it and asks its
 * view model to fetch the wallet. The other mode renders each request state into the activity's
 * adapter and binding views. Every handled state leaves exactly one of emptyView, recyclerView and
 * shimmer visible.
 */
package unnamed

import android.view.View
import android.widget.Toast
import contractor.data.model.Profile
import contractor.data.model.WalletList
import contractor.data.remote.ApiResult
import contractor.ui.view.activity.WalletActivity

// Mode 0 observes the user's profile; any other mode observes the wallet list request result.
class WalletStateObserver(private val activity: WalletActivity, private val mode: Int) : (Any?) -> Unit {

    override fun invoke(any: Any?) {
        when (mode) {
            0 -> {
                // The nullable cast lets a null profile through, and a null profile is then
                // ignored.
                val profile = any as Profile?
                if (profile != null) {
                    // The profile is stored even when it has no nationalCode and no fetch follows.
                    activity.profile = profile
                    try {
                            // The wallet is fetched only once the profile has a nationalCode, using
                            // the stored phone and token.
                            if (profile.nationalCode != null ) {
                                activity.viewModel.value.fetchWallet(
                                    Config.getString("phone"),
                                    Config.getString("token")
                                )
                            }
                        } 
                    catch (ex: java.lang.NullPointerException) {
                        // A NullPointerException from reading the profile or starting the fetch is
                        // only printed, so no wallet request is made and the screen is left as it
                        // was.
                        print(ex.message.toString())
                    }

                }
            }
            else -> {
                // A null argument or a non-ApiResult value fails this cast and throws.
                val status = any as ApiResult
                when (status) {
                    is ApiLoading -> {
                        with(activity.binding) {
                            emptyView.visibility = View.GONE
                            recyclerView.visibility = View.GONE
                            shimmer.visibility = View.VISIBLE
                        }

                    }
                    is ApiNetworkError -> {
                        // Network failures show a fixed message instead of server details.
                        Toast.makeText(
                            activity,
                            "خطا در ارتباط با سرور",
                            Toast.LENGTH_LONG
                        )
                            .show()
                        with(activity.binding) {
                            emptyView.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            shimmer.visibility = View.GONE
                        }
                    }
                    is ApiError -> {
                        // For example, code 404 with message "Not found" shows "#404: Not found".
                        Toast.makeText(
                            activity,
                            "#${status.code}: ${status.message}",
                            Toast.LENGTH_LONG
                        ).show()
                        with(activity.binding) {
                            emptyView.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                            shimmer.visibility = View.GONE
                        }
                    }
                    is SuccessResult -> {
                        val result = status.data as WalletList
                        if (result.data.isEmpty()) {
                            // The adapter is cleared so items from an earlier successful load do
                            // not remain listed.
                            activity.adapter.setItems(emptyList())
                            with(activity.binding) {
                                emptyView.visibility = View.VISIBLE
                                recyclerView.visibility = View.GONE
                                shimmer.visibility = View.GONE
                            }
                        }
                        else {
                            activity.adapter.setItems(result.data)
                            with(activity.binding) {
                                emptyView.visibility = View.GONE
                                recyclerView.visibility = View.VISIBLE
                                shimmer.visibility = View.GONE
                            }

                            with(activity.binding){
                                // A null wallet becomes 0, and the value goes through its string
                                // form to a Long before formatting. If the formatter yields null,
                                // "0" is shown.
                                walletText.text = CurrencyFormat.formatter.format((result.wallet ?: 0).toString().toLong()) ?: "0"
                                blockedText.text= CurrencyFormat.formatter.format((result.blocked ?: 0).toString().toLong()) ?: "0"
                                // Unlike the other two amounts, total is shown unformatted. These
                                // texts are only updated on a non-empty result.
                                totalText.text = "${result.total ?: "0"}"

                            }
                        }
                    }
                    else -> {
                        // Any other result type leaves the views unchanged.
                        Unit
                    }
                }
            }
        }
    }


}
