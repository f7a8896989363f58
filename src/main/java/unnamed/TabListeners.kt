package unnamed

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import contractor.barin.R
import contractor.data.model.KeyValuePair
import contractor.ui.viewModel.AdaptiveBillsViewModel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// Row callbacks of the tabs' adapters: kind = the button of the row (see each listener).
interface RowCallback { fun onRowAction(item: Any?, kind: Int, view: View) }
interface BillListener : RowCallback          // 0 submit, 1 reject, 2 compensation, 3 menu
interface OfferCallback : RowCallback         // 0 see offers, 1 confirm, 2 reject
interface FinishedCargoCallback : RowCallback // 0 score, 1 compensation, 2 menu
interface RedressCallback : RowCallback       // 0 follow-up
interface CompanyCallback : RowCallback       // 0 reject, 1 confirm, 2 call, 3 menu

open class RowActionListener(val adapter: MultiViewTypeAdapter, val position: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) { (adapter.callback as RowCallback).onRowAction(adapter.data[position], kind, view) }
}
class OfferActionListener(adapter: MultiViewTypeAdapter, position: Int, kind: Int) : RowActionListener(adapter, position, kind)
class FinishedCargoActionListener(adapter: MultiViewTypeAdapter, position: Int, kind: Int) : RowActionListener(adapter, position, kind)
class CompanyActionListener(adapter: MultiViewTypeAdapter, position: Int, kind: Int) : RowActionListener(adapter, position, kind)

/** 0: complaint follow-up; 1: mode-5 spinner pick; 2: mode-7 (icon) spinner pick. */
class RedressActionListener(adapter: MultiViewTypeAdapter, position: Int, kind: Int) : RowActionListener(adapter, position, kind) {
    override fun onClick(view: View) {
        when (kind) {
            1 -> (adapter.callback as SpinnerCallback).onSelected(adapter.data[position] as KeyValuePair)
            2 -> (adapter.callback as SpinnerIconCallback).onSelected(adapter.data[position] as KeyValuePair)
            else -> super.onClick(view)
        }
    }
}

/** Checkbox row (mode 6): toggles the box; company row menu (mode 0, context ctor): kind 3 of the callback. */
class ItemClickListener(val adapter: MultiViewTypeAdapter, val position: Int, val holder: SpinnerCheckboxViewHolder?) : View.OnClickListener {
    constructor(context: Context, adapter: MultiViewTypeAdapter, position: Int) : this(adapter, position, null)

    override fun onClick(view: View) {
        if (holder != null) holder.checkBox.toggle()
        else (adapter.callback as RowCallback).onRowAction(adapter.data[position], 3, view)
    }
}

class BillButtonClickListener(val adapter: BillAdapter, val item: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = adapter.listener.onRowAction(item, kind, view)
}

/** Row menu of BillAdapter (kind 3 of BillListener). */
class BillItemClickListener(val kind: Int, val adapter: BillAdapter, val holder: BillViewHolder) : View.OnClickListener {
    override fun onClick(view: View) = adapter.listener.onRowAction(adapter.data[holder.bindingAdapterPosition], 3, view)
}

/** addButton of the done tab: kind 1 reloads the list. */
class RetryListener(val fragment: BillsPageFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.reload()
}

/** addButton of the offers tab: kind 1 reloads the list. */
class RefreshListener(val fragment: ListPagerFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) = fragment.reload()
}

/** Item of the row options popup (ViewClickListener kind 1, menu/options.xml): edit or delete the selected load. */
class OptionsMenuItemListener(val fragment: OptionsFragment, val kind: Int) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuEditBill) EditBillDialog.of(fragment.selected).show(fragment.childFragmentManager, "edit")
        else DeleteBillDialog.of(jsonField(Gson().toJsonTree(fragment.selected) as JsonObject, "cargoID")).show(fragment.childFragmentManager, "delete")
        return true
    }
}

/** Next page of the agreed/done tab (ScrollHandler actions 2, 3): the page is the VM's. */
class LoadBillsLambda(val vm: AdaptiveBillsViewModel, val phone: String?, val token: String?, val status: String?, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.loadTab(status, vm.page, phone, token)
    }
}

/** One page of the complaints list (ComplaintsFragment), rendered by ResultCallback kind 11; later values are another page's. */
class PageResultHandler(val fragment: ComplaintsFragment, val page: Int) : (Any?) -> Unit {
    private var done = false

    override fun invoke(value: Any?) {
        if (done || value is ApiIdle) return
        ResultCallback(11, fragment, fragment.adapter).invoke(value)
        if (value is ApiLoading) return
        done = true
        if (value is SuccessResult) fragment.isLoading = fragment.canLoadMore
    }
}

// The list call and LiveData of a paged tab (param2 = status).
internal fun AdaptiveBillsViewModel.tabData(status: String?) = when (status) {
    "offer" -> offersLiveData
    "finished" -> finishedLiveData
    else -> billsLiveData
}

internal fun AdaptiveBillsViewModel.loadTab(status: String?, page: Int, phone: String?, token: String?) = when (status) {
    "offer" -> loadOffers(page, phone, token)
    "finished" -> loadCargoes(page, phone, token)
    else -> loadBills(page, phone, token)
}

internal fun pref(key: String): String? = Config.getString(key)

internal fun jsonField(json: JsonObject, name: String): String = json.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

internal fun Fragment.toast(text: String) = Toast.makeText(requireContext(), text, Toast.LENGTH_LONG).show()

/** Toast for an action result; true on success. */
internal fun Fragment.showResult(result: Any?): Boolean {
    when (result) {
        is SuccessResult -> toast("عملیات با موفقیت انجام شد")
        is ApiError -> toast("#${result.code}: ${result.message}")
        is ApiNetworkError -> toast("خطا در ارتباط با سرور")
    }
    return result is SuccessResult
}
