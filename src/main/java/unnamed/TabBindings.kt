/*
 * Wraps layouts in plain binding classes that resolve every view with requireViewById while the
 * object is constructed. A missing id therefore throws an IllegalArgumentException when the
 * binding is created, not later when the view is first used. FormBinding also wraps its submit
 * button in a FormStateHolder. The dialogs use that holder to disable the button while a request
 * runs and to enable it again afterwards.
 */
package unnamed

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R

// Bindings of the tabs' layouts: each holds the views its layout's ids name.

/** item_adaptive_bill: BillAdapter / CargoPagingAdapter names; OfferViewHolder maps its own names onto the same views. */
class ItemAdaptiveBillBinding(val root: View) {
    /**
     * The view type is taken from each property's declared type, so a single helper serves every
     * field below.
     */
    private fun <T : View> v(id: Int): T = root.requireViewById<T>(id)
    /**
     * Properties are resolved in declaration order, all from the root passed in, so each lookup
     * needs the full row layout already inflated.
     */
    val textStatus: TextView = v(R.id.textStatus)
    val buttonMenu: View = v(R.id.buttonMenu)
    val textStartCity: TextView = v(R.id.textStartCity)
    val textStartState: TextView = v(R.id.textStartState)
    val textStopCity: TextView = v(R.id.textStopCity)
    val textStopState: TextView = v(R.id.textStopState)
    val textVehicleTypeName: TextView = v(R.id.textVehicleTypeName)
    val textGoodsTypeName: TextView = v(R.id.textGoodsTypeName)
    val layoutMaxMoney: View = v(R.id.layoutMaxMoney)
    val textFreight: TextView = v(R.id.textFreight)
    val textFreightMin: TextView = v(R.id.textFreightMin)
    val lilPhone: View = v(R.id.lilPhone)
    val textPhone: TextView = v(R.id.textPhone)
    val lilContractorName: View = v(R.id.lilContractorName)
    val lilContractorPhone: View = v(R.id.lilContractorPhone)
    val textTitleCode: TextView = v(R.id.textTitleCode)
    val textCode: TextView = v(R.id.textCode)
    val txvRemain: TextView = v(R.id.txvRemain)
    val textWeight: TextView = v(R.id.textWeight)
    val txvCount: TextView = v(R.id.txvCount)
    val txvPacket: TextView = v(R.id.txvPacket)
    val layoutDescription: View = v(R.id.layoutDescription)
    val textDescription: TextView = v(R.id.textDescription)
    val textDescriptionCancel: TextView = v(R.id.textDescriptionCancel)
    val lilTime: View = v(R.id.lilTime)
    val lblTime: TextView = v(R.id.lblTime)
    val txtTime: TextView = v(R.id.txtTime)
    val lilHour: View = v(R.id.lilHour)
    val textTitleTime: TextView = v(R.id.textTitleTime)
    val textHour: TextView = v(R.id.textHour)
    val btnSubmit: Button = v(R.id.btnSubmit)
    val btConf: View = v(R.id.btConf)
    val btnReject: View = v(R.id.btnReject)
    val btnCompensationRequest: View = v(R.id.btnCompensationRequest)
    val btFactor: View = v(R.id.btFactor)
    val btLive: View = v(R.id.btLive)
    val btnRetentionHelp: View = v(R.id.btnRetentionHelp)
    val layoutFooter: View = v(R.id.layoutFooter)
    val layoutItemNon: View = v(R.id.layoutItemNon)
    val layoutLiveItem: View = v(R.id.layoutLiveItem)

    companion object {
        // Only wraps the constructor, so every lookup in this class runs here.
        fun bind(view: View) = ItemAdaptiveBillBinding(view)
    }
}

/** fragment_bills_list: the list trio of the offers/agreed/done tabs and of DetailsRedressActivity. */
class BillsListBinding(val root: View) {
    /**
     * The layout bound here must contain all four ids, including addButton, or construction
     * throws.
     */
    val emptyLayout: View = root.requireViewById(R.id.emptyLayout)
    val recyclerView: RecyclerView = root.requireViewById(R.id.recyclerView)
    val shimmer: View = root.requireViewById(R.id.shimmer)
    val addButton: Button = root.requireViewById(R.id.addButton)
}

/** fragment_redress_list: ComplaintsFragment (complaints) and CompaniesFragment (company inquiries). */
class RedressListBinding(val root: View) {
    val emptyView: View = root.requireViewById(R.id.emptyView)
    val contentView: RecyclerView = root.requireViewById(R.id.contentView)
    val loadingView: View = root.requireViewById(R.id.loadingView)
}

/** dialog_form: EditBillDialog, CompensationRequestDialog, DeleteBillDialog. */
class FormBinding(val root: View) {
    val title: TextView = root.requireViewById(R.id.formTitle)
    val input: EditText = root.requireViewById(R.id.input)
    /**
     * Built during construction, so the submit button is resolved together with the title and
     * input.
     */
    val stateHolder = FormStateHolder(root.requireViewById<Button>(R.id.formSubmit))
}

/** Submit button of a form: disabled while a request runs. */
class FormStateHolder(val button: Button) {
    /**
     * Only disables the button; it stays disabled until setState is called.
     */
    fun setLoading() { button.isEnabled = false }
    /**
     * The state argument is not read: every state simply re-enables the button.
     */
    fun setState(state: DefaultState) { button.isEnabled = true }
}
