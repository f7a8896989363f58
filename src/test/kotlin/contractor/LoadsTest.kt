/*
 * Drives the loads screen of MainActivity through its ViewPager2 tabs 0 to 4 as a signed-in
 * contractor, seeding data through stub routes and the app's own routes, then checking both what
 * the UI shows and what the server stores. The view helpers walk the view tree and poll the main
 * looper until a condition holds. The data helpers move one load through its stages: created,
 * offered, agreed, finished. Each test must call signIn and store the token before api or json is
 * used, and must call launch before open, because open reads the LoadFragment that launch finds.
 */
package contractor

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import contractor.barin.R
import contractor.ui.view.activity.DetailsRedressActivity
import contractor.ui.view.activity.MainActivity
import contractor.ui.view.fragment.LoadFragment
import java.time.Duration
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.AdaptiveBillsFragment
import unnamed.AddAdaptiveBillBottomSheet
import unnamed.ComplaintsFragment
import unnamed.CompensationRequestDialog
import unnamed.BillsPageFragment
import unnamed.DeleteBillDialog
import unnamed.ContractorBillsFragment
import unnamed.EditBillDialog
import unnamed.LoadsRefreshListener
import unnamed.ListPagerFragment
import unnamed.MessageDialog
import unnamed.OptionsFragment
import unnamed.CompaniesFragment

/** The loads screen's five tabs, their lists, actions and paging, as a signed-in user against the stub. */
@Config(qualifiers = "w360dp-h640dp")
class LoadsTest : AppTest() {
    /**
     * Set by each test from signIn; api and json read it, so calling them earlier throws the
     * lateinit error.
     */
    lateinit var token: String
    /**
     * launch replaces both activity and load, so a relaunch in mid-test leaves no reference to the
     * old screen.
     */
    lateinit var activity: MainActivity
    lateinit var load: LoadFragment

    /**
     * Depth-first, parent before children: a group with two leaf children yields three views.
     */
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    /**
     * Only shown TextViews count, so text in gone or hidden parts of a row never matches.
     */
    fun texts(v: View) = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }
    /**
     * Each poll also advances the main looper by 50 ms of clock time, so delayed posts run as well
     * as immediate ones; waitUntil gives up after its 10 s default.
     */
    fun until(done: () -> Boolean) = waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }
    /**
     * until returns only once get has produced a non-null value; otherwise it fails with the
     * timeout, so the final !! is reached only with a value.
     */
    fun <T> found(get: () -> T?): T { var v: T? = null; until { v = get(); v != null }; return v!! }
    /**
     * Phone and token come first, and the route's own fields follow.
     */
    fun api(path: String, vararg f: Pair<String, String>) = call(path, "phone" to phone, "token" to token, *f)
    fun json(path: String, vararg f: Pair<String, String>): JsonElement = JsonParser.parseString(api(path, *f))
    /**
     * The routes answer either with a bare array or with an object whose data field holds the
     * array; both are read the same way.
     */
    fun JsonElement.rows(): JsonArray = if (isJsonArray) asJsonArray else asJsonObject["data"].asJsonArray
    fun JsonElement.field(k: String, i: Int = 0): String = rows()[i].asJsonObject[k].asString

    /** A new load of this contractor (description [desc]); returns its cargoID. */
    fun load(desc: String = "بار"): String {
        // The date and shipment type given here are the ones rowMenuEditsThenDeletesTheLoad
        // expects to survive an edit, and the prices form the 1000 to 2000 range.
        api("cargo/add", "cityName" to "تهران", "statename" to "تهران", "targetCityName" to "شیراز", "targetstatename" to "فارس",
            "goodtype" to "گندم", "carcount" to "3", "gooddescription" to desc, "goodweight" to "10", "shipmenttype" to "1",
            "loadingDateTime" to "1403/05/12", "minimumShippingPrice" to "1000", "maximumShippingPrice" to "2000")
        // Takes the cargoID of row 0, relying on the list putting the load just added first.
        return json("cargo/list").field("cargoID")
    }
    /**
     * The stub answers with the new offer's bidding id, which agreed and finished pass on.
     */
    fun offer(cargo: String, price: String = "1500") =
        call("stub/offer", "cargoId" to cargo, "price" to price, "tel" to "09350000000", "companyUserId" to "c1")
    /**
     * Accepts the offer through the app's own route and still returns the bidding id, so finished
     * can close the same bidding.
     */
    fun agreed(cargo: String) = offer(cargo).also { api("bidding/accept", "biddingId" to it, "username" to "u", "key" to "k") }
    fun finished(cargo: String) = agreed(cargo).also { call("stub/finish", "biddingId" to it) }
    fun inquiry(name: String) = call("stub/inquiry", "phone" to phone, "companyUserId" to "c1", "companyName" to name,
        "companyMobile" to "02100000000", "cityName" to "تهران", "address" to "آدرس", "freight" to "5000")

    fun launch() {
        // setup runs create, start, resume and visible; found then waits until the nav host holds
        // a LoadFragment.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        load = found { activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as LoadFragment? }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> open(tab: Int): T {
        // Jumping without smooth scroll makes the pager create that tab directly.
        found { load.view }.findViewById<ViewPager2>(R.id.pager).setCurrentItem(tab, false)
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which here is the tab
        // position; waiting for isResumed makes sure the page is the current one and not one kept
        // for offscreen use.
        return found { load.childFragmentManager.findFragmentByTag("f$tab")?.takeIf { it.isResumed } } as T
    }

    /**
     * Each tab type names its list view differently; any fragment other than the first two types
     * is cast to ComplaintsFragment, so a tab of some other type fails here with a
     * ClassCastException.
     */
    fun list(f: Fragment): RecyclerView = when (f) {
        is ContractorBillsFragment -> f.binding.recycler
        is OptionsFragment -> f.binding.recyclerView
        else -> (f as ComplaintsFragment).binding.contentView
    }
    fun emptyView(f: Fragment): View = when (f) {
        is ContractorBillsFragment -> f.binding.statusText
        is OptionsFragment -> f.binding.emptyLayout
        else -> (f as ComplaintsFragment).binding.emptyView
    }
    /**
     * row is a child index of the RecyclerView, so it counts laid-out rows on screen, not adapter
     * positions.
     */
    fun click(f: Fragment, id: Int, row: Int = 0) = list(f).getChildAt(row).findViewById<View>(id).performClick()

    /** Taps a row's menu button, then item [item] of the popup it opens. */
    fun menu(f: Fragment, button: Int, item: Int) {
        click(f, button)
        // The row button opens a PopupWindow, found through the application shadow's latest popup
        // while it is showing.
        val popup = found { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing } }
        val lv = views(popup.contentView).filterIsInstance<ListView>().first()
        // The popup list holds MenuItems; the item is picked by its id rather than its position,
        // and clicked with a null view.
        lv.performItemClick(null, (0 until lv.count).first { (lv.adapter.getItem(it) as MenuItem).itemId == item }, 0)
    }

    /**
     * A new account must show every tab's empty view. After one load is offered, one agreed and
     * one finished with a redress request, a new launch must list each in its own tab.
     */
    @Test fun eachTabListsWhatTheServerHoldsOrItsEmptyView() {
        token = signIn()
        launch()
        for (tab in 0..4) open<Fragment>(tab).let { f -> until { emptyView(f).isShown } }

        val a = load(); offer(a)
        val b = load(); agreed(b)
        val c = load(); finished(c)
        api("redress/request", "freegoodid" to c)
        // Relaunching makes each tab load again from the server instead of keeping the lists it
        // already holds.
        launch()
        // tab -> rows it lists and a text of its first row
        val expect = listOf(3 to "B$c", 1 to "B$a", 1 to "B$b", 1 to "B$c", 1 to "(فارس)")
        for ((tab, e) in expect.withIndex()) {
            val f = open<Fragment>(tab)
            // Tab 0 is counted through its cargoAdapter, and the other tabs through the
            // RecyclerView's adapter.
            val rows = { if (f is ContractorBillsFragment) f.cargoAdapter!!.itemCount else list(f).adapter!!.itemCount }
            until { rows() == e.first && texts(list(f)).contains(e.second) }
            assertFalse(emptyView(f).isShown)
        }
    }

    /**
     * Two offers on one load. Confirming the newer one (1600) turns it into the single agreement
     * and leaves the older one as an offer. Rejecting that offer empties the offers while the
     * agreement stays.
     */
    @Test fun offerConfirmMakesAnAgreementAndRejectDropsTheOffer() {
        token = signIn()
        val a = load()
        val first = offer(a, "1500")
        val second = offer(a, "1600")
        launch()
        val f = open<ListPagerFragment>(1)
        // The row must be laid out as well as counted before a click can reach its button.
        until { list(f).adapter!!.itemCount == 2 && list(f).childCount > 0 }
        click(f, R.id.btConf) // newest first: the second offer
        until { list(f).adapter!!.itemCount == 1 }
        assertEquals(second, json("bills/agreed").field("biddingID"))
        assertEquals(first, json("offers/list").field("biddingID"))
        // After the list shrinks, the view waits for the layout to match before clicking row 0
        // again, so the click lands on the remaining offer.
        until { list(f).childCount == 1 }
        click(f, R.id.btnReject)
        until { emptyView(f).isShown }
        assertEquals(0, json("offers/list").rows().size())
        assertEquals(1, json("bills/agreed").rows().size())
    }

    /**
     * Two inquiries on one offer, shown in a bottom sheet tagged "companies". Row 0 is the newer
     * one and is confirmed; row 1 is the older one and is rejected; the server then marks them
     * isUse 1 and 2.
     */
    @Test fun companyInquiriesFromAnOfferConfirmAndReject() {
        token = signIn()
        offer(load())
        val older = inquiry("شرکت یک")
        val newer = inquiry("شرکت دو")
        launch()
        val f = open<ListPagerFragment>(1)
        until { list(f).childCount == 1 }
        click(f, R.id.btnSubmit) // "پیشنهاد ها"
        val sheet = found { f.childFragmentManager.findFragmentByTag("companies") as CompaniesFragment? }
        val rows = sheet.binding.contentView
        until { rows.childCount == 2 && texts(rows).containsAll(listOf("شرکت یک", "شرکت دو")) }
        rows.getChildAt(0).findViewById<View>(R.id.btConf).performClick()
        until { texts(rows).contains("تایید استعلام شده") }
        rows.getChildAt(1).findViewById<View>(R.id.btDel).performClick()
        until { texts(rows).contains("استعلام رد شده") }
        // Maps each inquiryID to its isUse flag, so the check ignores the order in which rows come
        // back.
        val stored = json("inquiries/list").rows().map { it.asJsonObject }.associate { it["inquiryID"].asString to it["isUse"].asInt }
        assertEquals(mapOf(newer to 1, older to 2), stored)
    }

    /**
     * Rejecting the only agreement in tab 2 must empty both the tab and the server's agreed list.
     */
    @Test fun agreedTabCancelsAnAgreement() {
        token = signIn()
        agreed(load())
        launch()
        val f = open<AdaptiveBillsFragment>(2)
        until { list(f).childCount == 1 }
        click(f, R.id.btnReject)
        until { emptyView(f).isShown }
        assertEquals(0, json("bills/agreed").rows().size())
    }

    /**
     * A compensation request on a finished load goes through the dialog tagged "submit". It
     * creates a complaint with the typed text, the code "B" plus the cargo id, and the price of
     * the accepted offer (1500 by default in offer), and the complaints tab then shows it.
     */
    @Test fun compensationRequestOnADoneLoadOpensAComplaint() {
        token = signIn()
        val c = load()
        finished(c)
        launch()
        val f = open<BillsPageFragment>(3)
        until { list(f).childCount == 1 }
        click(f, R.id.bt2) // "جبران خسارت"
        val sheet = found { f.childFragmentManager.findFragmentByTag("submit") as CompensationRequestDialog? }
        sheet.formBinding!!.input.setText("خسارت تاخیر")
        sheet.formBinding!!.stateHolder.button.performClick()
        // The dialog removes itself once the request succeeds, so the complaint is stored before
        // the server is read.
        until { !sheet.isAdded }
        val complaint = json("redress/list")
        assertEquals("خسارت تاخیر", complaint.field("descriptionRedress"))
        assertEquals("B$c", complaint.field("redressCode"))
        assertEquals("1500", complaint.field("price"))
        val complaints = open<ComplaintsFragment>(4)
        until { texts(list(complaints)).contains("خسارت تاخیر") }
    }

    /**
     * Two follow-ups on one complaint must appear in its details screen, which the row button
     * starts with the redress id as an extra.
     */
    @Test fun complaintFollowUpsShowInItsDetails() {
        token = signIn()
        val c = load()
        finished(c)
        api("redress/request", "freegoodid" to c)
        val id = json("redress/list").field("redressID")
        for (text in listOf("پیگیری اول", "پیگیری دوم")) api("redress/update", "freegoodid" to c, "freightid" to id, "desc" to text)
        launch()
        val f = open<ComplaintsFragment>(4)
        until { list(f).childCount == 1 }
        click(f, R.id.btRedress)
        // Robolectric only records the started intent, so the test builds DetailsRedressActivity
        // from that intent itself.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(id, intent.getStringExtra("redressId"))
        val details = Robolectric.buildActivity(DetailsRedressActivity::class.java, intent).setup().get()
        until { texts(details.binding.recyclerView).containsAll(listOf("پیگیری اول", "پیگیری دوم")) }
        details.findViewById<View>(R.id.backButton).performClick()
        assertTrue(details.isFinishing)
    }

    /**
     * The row menu's edit dialog is prefilled with the current description. Saving a new one must
     * keep the shipment type and loading date. Deleting then removes both the load and its
     * agreement.
     */
    @Test fun rowMenuEditsThenDeletesTheLoad() {
        token = signIn()
        agreed(load("شرح قدیم"))
        launch()
        val f = open<AdaptiveBillsFragment>(2)
        until { list(f).childCount == 1 }
        menu(f, R.id.buttonMenu, R.id.menuEditBill)
        val edit = found { f.childFragmentManager.findFragmentByTag("edit") as EditBillDialog? }
        assertEquals("شرح قدیم", edit.formBinding!!.input.text.toString())
        edit.formBinding!!.input.setText("شرح جدید")
        edit.formBinding!!.stateHolder.button.performClick()
        until { !edit.isAdded && texts(list(f)).contains("شرح جدید") }
        val stored = json("cargo/list")
        assertEquals(listOf("شرح جدید", "1", "1403/05/12"), listOf("goodDescription", "shipmentType", "loadingDateTime").map { stored.field(it) })

        menu(f, R.id.buttonMenu, R.id.menuDeleteBill)
        val delete = found { f.childFragmentManager.findFragmentByTag("delete") as DeleteBillDialog? }
        delete.requireView().findViewById<View>(R.id.formSubmit).performClick()
        until { emptyView(f).isShown }
        assertEquals(0, json("cargo/list").rows().size())
        assertEquals(0, json("bills/agreed").rows().size())
    }

    /**
     * Twelve offers with a page size of 10 show 10 rows first. Scrolling far past the end loads
     * the page with the remaining 2, and the complaints tab pages the same way.
     */
    @Test fun scrollingToTheEndLoadsTheNextPage() {
        token = signIn()
        val a = load()
        repeat(12) { offer(a, "${1000 + it}") }
        launch()
        val f = open<ListPagerFragment>(1)
        until { list(f).adapter!!.itemCount == 10 && list(f).childCount > 0 }
        // A scroll far larger than the list lands on the last row, which triggers the load of the
        // next page.
        list(f).scrollBy(0, 100_000)
        until { list(f).adapter!!.itemCount == 12 }
        // the complaints tab pages the same way
        repeat(12) { api("redress/create", "cityName" to "تهران", "targetCityName" to "شیراز", "descriptionredress" to "شکایت $it", "price" to "1000") }
        val complaints = open<ComplaintsFragment>(4)
        until { list(complaints).adapter!!.itemCount == 10 && list(complaints).childCount > 0 }
        list(complaints).scrollBy(0, 100_000)
        until { list(complaints).adapter!!.itemCount == 12 }
    }

    /**
     * For an inactive account, the add button shows a MessageDialog and no add sheet. After
     * activation and a refresh, the same button opens AddAdaptiveBillBottomSheet. Along the way,
     * revisiting the tab must not pile up profile collectors.
     */
    @Test fun addButtonOpensTheSheetOnlyForAnActiveAccount() {
        token = signIn(active = false)
        launch()
        val f = open<ContractorBillsFragment>(0)
        // The account state comes from the profile request, so the test waits for it before
        // counting collectors or tapping.
        until { f.getProfileViewModel().profileState.value is unnamed.SuccessResult }
        // leaving the tab and coming back keeps one set of profile collectors
        val collectors = { f.lifecycleScope.coroutineContext.job.children.count() }
        val before = collectors()
        repeat(2) { open<Fragment>(1); open<Fragment>(0) }
        until { collectors() <= before }
        f.binding.fab.performClick()
        until { ShadowDialog.getShownDialogs().any { it is MessageDialog && it.isShowing } }
        assertTrue(activity.supportFragmentManager.fragments.none { it is AddAdaptiveBillBottomSheet })

        call("stub/activate", "phone" to phone)
        LoadsRefreshListener(f, 22).onRefresh() // the list's pull-to-refresh listener reloads the account state too
        // The refresh must reload the account state as well as the list, so the fragment sees the
        // activation.
        until { f.data.isActive == 1 }
        f.binding.fab.performClick()
        until { activity.supportFragmentManager.fragments.any { it is AddAdaptiveBillBottomSheet } }
    }
}
