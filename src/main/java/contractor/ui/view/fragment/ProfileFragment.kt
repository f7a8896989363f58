/*
 * Builds a screen with wallet, logout and account controls: the inflated layout is checked for
 * seventeen views in a fixed order, and five of them are kept in a ProfileBinding along with the
 * root. After the view is created, a MessageDialog sharing the AuthViewModel is built and stored,
 * the phone value from Config is shown, and click listeners are attached to the wallet card, the
 * increase-wallet button, the logout row and the manage-accounts row. Logout results come back
 * through the view model's logoutResult LiveData to a LogoutResultHandler holding the fragment.
 */
package contractor.ui.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.android.material.card.MaterialCardView
import contractor.barin.R
import contractor.data.local.AppDatabase
import contractor.data.model.Profile
import contractor.ui.viewModel.AuthViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ClickListener
import unnamed.DialogClickListener
import unnamed.DismissListener
import unnamed.LogoutResultHandler
import unnamed.MessageDialog
import unnamed.Config
import unnamed.ProfileBinding
import unnamed.ViewUtils

@AndroidEntryPoint(Fragment::class)
class ProfileFragment : Hilt_ProfileFragment() {

    companion object {
        const val DEFAULT_PAGE_INDEX = 0
    }

    /**
     * Field-injected by Hilt once the fragment is attached, so it is available before onCreateView
     * runs.
     */
    @Inject
    lateinit var database: AppDatabase

    private var profile: Profile? = null
    private var binding: ProfileBinding? = null
    /**
     * Scoped to this fragment; the same instance is handed to the dialog, so both work on one view
     * model.
     */
    private val viewModel: AuthViewModel by viewModels()
    /**
     * Holds the dialog built in onViewCreated, a new one for each view creation.
     */
    var dialog: MessageDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = layoutInflater.inflate(R.layout.fragment_profile, container, false)
        // Every lookup below first sets id, so when any check fails the exception names that view.
        // Views whose reference is not kept are still checked, so a layout missing any of them
        // fails here rather than later.
        var id = R.id.cardWallet
        val cardWallet = ViewUtils.findChildViewById(R.id.cardWallet, view) as MaterialCardView?
        if (cardWallet != null) {
            id = R.id.icon_logout
            // Results of these icon and title lookups are discarded after the null check.
            if ((ViewUtils.findChildViewById(R.id.icon_logout, view) as ImageView?) != null) {
                id = R.id.icon_manage_accounts
                if ((ViewUtils.findChildViewById(R.id.icon_manage_accounts, view) as ImageView?) != null) {
                    id = R.id.icon_manager_mame
                    if ((ViewUtils.findChildViewById(R.id.icon_manager_mame, view) as ImageView?) != null) {
                        id = R.id.icon_mobile
                        if ((ViewUtils.findChildViewById(R.id.icon_mobile, view) as ImageView?) != null) {
                            id = R.id.icon_name
                            if ((ViewUtils.findChildViewById(R.id.icon_name, view) as ImageView?) != null) {
                                id = R.id.img_profile
                                if ((ViewUtils.findChildViewById(R.id.img_profile, view) as ImageView?) != null) {
                                    // The button reference is kept because a click listener is
                                    // attached to it later.
                                    id = R.id.increaseWalletAmountBtn
                                    val increaseWalletAmountBtn =
                                        ViewUtils.findChildViewById(R.id.increaseWalletAmountBtn, view) as AppCompatButton?
                                    if (increaseWalletAmountBtn != null) {
                                        id = R.id.layout_logout
                                        val layoutLogout =
                                            ViewUtils.findChildViewById(R.id.layout_logout, view) as ConstraintLayout?
                                        if (layoutLogout != null) {
                                            id = R.id.layout_manage_accounts
                                            val layoutManageAccounts = ViewUtils.findChildViewById(
                                                R.id.layout_manage_accounts,
                                                view
                                            ) as ConstraintLayout?
                                            if (layoutManageAccounts != null) {
                                                id = R.id.text_manager_name
                                                if ((ViewUtils.findChildViewById(R.id.text_manager_name, view) as TextView?) != null) {
                                                    id = R.id.text_manager_name_title
                                                    if ((ViewUtils.findChildViewById(R.id.text_manager_name_title, view) as TextView?) != null) {
                                                        id = R.id.text_mobile
                                                        val textMobile =
                                                            ViewUtils.findChildViewById(R.id.text_mobile, view) as TextView?
                                                        if (textMobile != null) {
                                                            id = R.id.text_mobile_title
                                                            if ((ViewUtils.findChildViewById(R.id.text_mobile_title, view) as TextView?) != null) {
                                                                id = R.id.text_name
                                                                if ((ViewUtils.findChildViewById(R.id.text_name, view) as TextView?) != null) {
                                                                    id = R.id.text_name_title
                                                                    if ((ViewUtils.findChildViewById(R.id.text_name_title, view) as TextView?)
                                                                        != null
                                                                    ) {
                                                                        id = R.id.txtWalletAmount
                                                                        if ((ViewUtils.findChildViewById(R.id.txtWalletAmount, view) as TextView?)
                                                                            != null
                                                                        ) {
                                                                            // Root must be a NestedScrollView or the cast
                                                                            // throws.
                                                                            val root = view as NestedScrollView
                                                                            // The root and five checked views are kept; the
                                                                            // others were only checked for presence.
                                                                            binding = ProfileBinding(
                                                                                root,
                                                                                cardWallet,
                                                                                increaseWalletAmountBtn,
                                                                                layoutLogout,
                                                                                layoutManageAccounts,
                                                                                textMobile
                                                                            )
                                                                            return root
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; getResourceName turns the id into its full
        // resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears view references; onViewCreated reads binding with !! and relies on it being set
        // again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built with the same AuthViewModel whose logoutResult this fragment observes.
        val dialog = MessageDialog(
            requireContext(),
            viewModel
        )
        this.dialog = dialog
        // The dismiss listener receives the fragment, not the dialog.
        dialog.setOnDismissListener(DismissListener(this))
        // Bound to viewLifecycleOwner, so results stop arriving once the view is destroyed and
        // binding is null.
        viewModel.logoutResult.observe(viewLifecycleOwner, Observer(LogoutResultHandler(this, 1)))
        // Read from Config each time the view is created, so a changed phone appears after
        // recreation.
        binding!!.phone.text = Config.getString("phone")
        // The three rows share ClickListener with this fragment, told apart only by the integer
        // passed with it.
        binding!!.cardWallet.setOnClickListener(ClickListener(this, 0))
        // The increase button's listener gets the dialog instead of the fragment.
        binding!!.increaseWalletAmountBtn.setOnClickListener(
            DialogClickListener(
                dialog,
                2
            )
        )
        binding!!.layoutLogout.setOnClickListener(ClickListener(this, 1))
        binding!!.layoutManageAccounts.setOnClickListener(ClickListener(this, 2))
    }

}
