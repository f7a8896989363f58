/*
 * Drives the profile side of the app as a signed-in contractor: the profile tab, logout, profile
 * editing, messages, the wallet, comments and scoring. open signs in, starts MainActivity and
 * selects a bottom bar item, then waits until the nav host shows a fragment of the expected type
 * with its view. Screens not reached from the bottom bar are built directly, and the wallet and
 * comments activities get a stored Profile row saved between create and start. The app's routes
 * are called through me, and the started helper drains the activity queue, so each call reports
 * only what has started since the previous call.
 */
package contractor

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import contractor.barin.R
import contractor.data.model.Profile
import contractor.ui.view.activity.CommentsActivity
import contractor.ui.view.activity.LoginActivity
import contractor.ui.view.activity.MainActivity
import contractor.ui.view.activity.ProfileEdit
import contractor.ui.view.activity.ScoreActivity
import contractor.ui.view.activity.WalletActivity
import contractor.ui.view.fragment.MessagesFragment
import contractor.ui.view.fragment.ProfileFragment
import contractor.ui.view.fragment.WalletFragment
import contractor.ui.viewModel.AuthViewModel
import contractor.widget.ExpandableTextView
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.CommentViewHolder
import unnamed.Config
import unnamed.ListenerWrapper
import unnamed.MultiViewTypeAdapter

/** Profile, edit profile, messages, wallet, comments and scoring, signed in against the stub. */
class ProfileTest : AppTest() {
    /**
     * Set in open or at the start of a test from signIn; me reads it.
     */
    lateinit var token: String
    lateinit var main: MainActivity

    /** Signs in, starts the main screen and opens the bottom bar's [item]. */
    private inline fun <reified F : Fragment> open(item: Int): F {
        token = signIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = item
        var f: F? = null
        waitUntil { f = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? F; f?.view != null }
        return f!!
    }

    /** The app's own route, called as the signed-in contractor. */
    private fun me(path: String, vararg f: Pair<String, String>) = call(path, "phone" to phone, "token" to token, *f)
    private fun json(s: String) = JsonParser.parseString(s)
    /**
     * generateSequence stops at the first null, so one call drains every recorded start; calling
     * it before a click clears older entries.
     */
    private fun started() = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component!!.className }.toList()
    /**
     * Throws when the row at position i is not bound, so callers wait for it first.
     */
    private fun rowView(rv: RecyclerView, i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Opening the profile must start no logout and must keep the token; the phone must show, and
     * the wallet card and account row must start WalletActivity and ProfileEdit.
     */
    @Test fun profileShowsPhoneAndOpensWalletAndEdit() {
        val f = open<ProfileFragment>(R.id.navProfile)
        // Opening Profile starts no logout (none running, none delivered) and keeps the user signed in.
        val vm = ViewModelProvider(f)[AuthViewModel::class.java]
        // Sampled before the looper runs, so a logout launched during view creation would still be
        // seen here.
        val running = vm.viewModelScope.coroutineContext.job.children.any()
        // A condition that already holds idles the main looper once, which delivers any posted
        // result before logoutResult is read.
        waitUntil { true }
        assertTrue(!running && vm.logoutResult.value == null && Config.getString("token") == token)
        val v = f.requireView()
        assertEquals(phone, v.findViewById<TextView>(R.id.text_mobile).text.toString())
        started()
        v.findViewById<View>(R.id.cardWallet).performClick()
        v.findViewById<View>(R.id.layout_manage_accounts).performClick()
        // Compared as a set, so the two starts may come in any order.
        assertEquals(setOf(WalletActivity::class.java.name, ProfileEdit::class.java.name), started().toSet())
    }

    /**
     * Logout asks first, so the token stays while the dialog shows; confirming removes both the
     * token and the phone from Config and starts LoginActivity.
     */
    @Test fun logoutAsksThenClearsAndReturnsToSignIn() {
        val f = open<ProfileFragment>(R.id.navProfile)
        f.requireView().findViewById<View>(R.id.layout_logout).performClick()
        val dialog = f.dialog!!
        assertTrue(dialog.isShowing)
        assertEquals(token, Config.getString("token"))
        // Clears the queue so only starts caused by the confirmation are checked afterwards.
        started()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { Config.getString("token") == null }
        assertNull(Config.getString("phone"))
        waitUntil { LoginActivity::class.java.name in started() }
    }

    /**
     * A profile stored in mode 1 opens with the first option's layout. Picking the other option
     * swaps the layouts. Saving finishes the screen with a toast and stores mode 2 with the new
     * names, while the city stays as before.
     */
    @Test fun editProfileLoadsSwitchesModeAndSaves() {
        token = signIn()
        me("profile/update", "mode" to "1", "firstName" to "علی", "lastName" to "رضایی", "nationalCode" to "0012345678", "cityName" to "کرج")
        val a = Robolectric.buildActivity(ProfileEdit::class.java).setup().get()
        val b = a.binding
        waitUntil { b.firstNameInput.text.toString() == "علی" }
        assertEquals("0012345678", b.nationalCodeInput.text.toString())
        // Mode 1 from the server selects the first option and shows only its layout.
        assertTrue(b.modeOneOption.isChecked && b.firstOptionLayout.visibility == View.VISIBLE && b.secondOptionLayout.visibility == View.GONE)
        b.modeOtherOption.performClick()
        assertTrue(b.firstOptionLayout.visibility == View.GONE && b.secondOptionLayout.visibility == View.VISIBLE)
        b.firstNameInput.setText("رضا")
        b.mainBossInput.setText("حسن")
        b.saveButton.performClick()
        waitUntil { a.isFinishing }
        assertEquals("عملیات با موفقیت انجام شد", ShadowToast.getTextOfLatestToast())
        val p = json(me("profile/get")).asJsonObject
        // mainBoss exists only in the second layout, and stored mode "2" shows that the switch was
        // saved together with the fields.
        assertEquals(listOf("رضا", "حسن", "2", "کرج"), listOf("firstName", "mainBoss", "mode", "cityName").map { p[it].asString })
    }

    /**
     * With no messages, the empty layout shows. One message then shows as a row whose text expands
     * on tap. Two more messages each come back on top with their own titles. clearData empties the
     * adapter.
     */
    @Test fun messagesShowEmptyThenListAndExpand() {
        val f = open<MessagesFragment>(R.id.navMessages)
        waitUntil { f.binding.emptyLayout.visibility == View.VISIBLE }
        call("stub/message", "phone" to phone, "title" to "اطلاعیه", "message" to "متن پیام مدیر")
        ListenerWrapper(f, 24).onRefresh() // the fragment's pull-to-refresh listener
        val rv = f.binding.recyclerView
        waitUntil { rv.visibility == View.VISIBLE && rv.findViewHolderForAdapterPosition(0) != null }
        assertEquals(View.GONE, f.binding.emptyLayout.visibility)
        val row = rowView(rv, 0)
        assertEquals("اطلاعیه", row.findViewById<TextView>(R.id.text_title).text.toString())
        val text = row.findViewById<ExpandableTextView>(R.id.text_content)
        assertEquals("متن پیام مدیر", text.text.toString())
        text.performClick()
        // Expanding lifts the line limit to Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, text.maxLines)
        // reloads with newer messages on top: each row shows its own message
        for (n in 2..3) {
            call("stub/message", "phone" to phone, "title" to "پیام $n", "message" to "متن")
            ListenerWrapper(f, 24).onRefresh()
            // Waits until the last row is bound as well, since the title check below reads rows 0
            // to 2.
            waitUntil { rv.adapter!!.itemCount == n && rv.findViewHolderForAdapterPosition(n - 1) != null }
        }
        // The newest message sits at the top and the first one sinks to the bottom.
        assertEquals(listOf("پیام 3", "پیام 2", "اطلاعیه"), (0..2).map { rowView(rv, it).findViewById<TextView>(R.id.text_title).text.toString() })
        (rv.adapter as MultiViewTypeAdapter).clearData()
        assertEquals(0, rv.adapter!!.itemCount)
    }

    /**
     * A credit of 500000, a failed credit of 70000 and a confirmed inquiry with a freight of
     * 120000 give balance 500,000, blocked 120,000 and total 380,000. Both wallet entries are
     * listed. A reload with a stale token then hides the figures.
     */
    @Test fun walletShowsEmptyThenBalancesAndRows() {
        val f = open<WalletFragment>(R.id.navWallet)
        waitUntil { f.binding.emptyLayout.visibility == View.VISIBLE }
        call("stub/wallet", "phone" to phone, "creditor" to "500000", "description" to "شارژ")
        call("stub/wallet", "phone" to phone, "creditor" to "70000", "description" to "ناموفق", "status" to "0")
        val q = call("stub/inquiry", "phone" to phone, "companyUserId" to "7", "companyName" to "ب", "companyMobile" to "0912",
            "cityName" to "تهران", "address" to "آ", "freight" to "120000")
        // Confirming the inquiry is what blocks its freight.
        me("inquiries/confirm", "inquiryId" to q)
        f.binding.btnAddWallet.performClick()
        waitUntil { f.binding.recyclerView.adapter!!.itemCount == 2 }
        with(f.binding) {
            // 500,000 minus the blocked 120,000 gives 380,000; the failed 70,000 counts in neither
            // figure, and the trailing spaces are part of the texts as shown.
            assertEquals(listOf("500,000 تومان ", "120,000 تومان", "380,000 تومان "), listOf(walletText, blockedText, totalText).map { it.text.toString() })
            assertEquals(View.GONE, emptyLayout.visibility)
        }
        // a reload that fails hides the figures with the rest
        Config.putString("token", "stale")
        f.binding.btnAddWallet.performClick()
        waitUntil { f.binding.layoutPriceWallet.visibility == View.GONE }
        assertEquals(View.GONE, f.binding.layoutTotalPrice.visibility)
    }

    /**
     * Twelve entries of 1000 to 12000 fill a first page of 10 rows, then 12 after scrolling. The
     * balance already shows 78,000, the sum of all twelve (1000 times 1 plus 2 and so on up to
     * 12), not of the first page alone.
     */
    @Test fun walletActivityPagesItsStatement() {
        token = signIn()
        repeat(12) { call("stub/wallet", "phone" to phone, "creditor" to "${(it + 1) * 1000}", "description" to "ردیف $it") }
        val c = Robolectric.buildActivity(WalletActivity::class.java).create()
        val a = c.get()
        // Saved after create and before start, so the Profile row is in place before the screen
        // starts.
        runBlocking { a.database.profileDao().save(Profile(nationalCode = "0012345678")) }
        c.start().resume().visible()
        waitUntil { a.adapter.itemCount == 10 }
        assertEquals("78,000", a.binding.walletText.text.toString())
        a.binding.recyclerView.scrollBy(0, 100_000)
        waitUntil { a.adapter.itemCount == 12 }
    }

    /**
     * A score left by a company shows as a row with its title, comment and 4-star rating, and the
     * screen stays open.
     */
    @Test fun commentsListScoresAboutTheContractor() {
        token = signIn()
        call("stub/score", "phone" to phone, "title" to "باربری الف", "comment" to "خوش قول", "score" to "4")
        val c = Robolectric.buildActivity(CommentsActivity::class.java).create()
        // CommentsActivity gets the contractor's mobile from a stored Profile row, saved here
        // before start.
        runBlocking { c.get().database.profileDao().save(Profile(mobile = phone)) }
        val a = c.start().resume().visible().get()
        val rv = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { rv.findViewHolderForAdapterPosition(0) != null }
        val h = rv.findViewHolderForAdapterPosition(0) as CommentViewHolder
        assertEquals(listOf("باربری الف", "خوش قول"), listOf(h.title.text.toString(), h.desc.text.toString()))
        assertEquals(4f, h.ratingBar.rating)
        assertFalse(a.isFinishing)
    }

    /**
     * Builds a finished bidding with company 77 and an inquiry from it, then scores that company
     * through ScoreActivity with the company id and cargo id as extras. Once the screen finishes,
     * the inquiry reports one score of 4.0.
     */
    @Test fun scoreACompanyStoresTheScore() {
        token = signIn()
        me("cargo/add", "contractorName" to "x", "carcount" to "1", "minimumShippingPrice" to "1000", "maximumShippingPrice" to "2000")
        val cargoId = (json(me("cargo/list", "page" to "1")).asJsonArray[0] as JsonObject)["cargoID"].asString
        val bid = call("stub/offer", "cargoId" to cargoId, "price" to "1500", "tel" to "0912", "companyUserId" to "77")
        me("bidding/accept", "biddingId" to bid)
        call("stub/finish", "biddingId" to bid)
        call("stub/inquiry", "phone" to phone, "companyUserId" to "77", "companyName" to "ب", "companyMobile" to "0912",
            "cityName" to "تهران", "address" to "آ", "freight" to "1000")
        val intent = Intent(RuntimeEnvironment.getApplication(), ScoreActivity::class.java).putExtra("CompanyUserId", "77").putExtra("cargoId", cargoId)
        val a = Robolectric.buildActivity(ScoreActivity::class.java, intent).setup().get()
        // Rating, one reason chip and a comment are all set before submitting.
        a.views().ratingBar.rating = 4f
        (a.views().reasonGroup.getChildAt(0) as Chip).performClick()
        a.views().commentInput.setText("عالی")
        a.views().submitButton.performClick()
        waitUntil { a.isFinishing }
        val q = json(me("inquiries/list", "page" to "1")).asJsonArray[0].asJsonObject
        // One submitted score of 4 gives numberScores 1 and score 4.0.
        assertEquals(listOf("1", "4.0"), listOf(q["numberScores"].asString, q["score"].asString))
    }
}
