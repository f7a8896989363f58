/*
 * Holds the row views of the tab lists and a small adapter for the follow-up history of one
 * complaint. Each holder looks up its child views once, when it is created, so bind code reads
 * plain fields instead of searching the row again. OfferViewHolder gets its fields from the
 * generated ItemAdaptiveBillBinding. The other holders look views up by id with requireViewById,
 * which throws if an id is absent. RedressAdapter owns its own list and shows each entry in the
 * platform's two-line list row.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.data.model.GetRedressFollowUpForFreeGoodByDriverDatum

/**
 * The holder's itemView is binding.root, so the row and its binding always belong together; the
 * adapter reference lets click listeners reach the adapter's listener and data.
 */
class BillViewHolder(val adapter: BillAdapter, val binding: ItemAdaptiveBillBinding) : RecyclerView.ViewHolder(binding.root)

/** Offer row (mode 2) on item_adaptive_bill: its names are the same views as ItemAdaptiveBillBinding's. */
class OfferViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * bind only succeeds on a view inflated from the layout this binding class is generated from.
     * The fields below are aliases of the binding's views, not new lookups.
     */
    private val b = ItemAdaptiveBillBinding.bind(view)
    val cityName = b.textStartCity
    val stateName = b.textStartState
    val targetCityName = b.textStopCity
    val targetStateName = b.textStopState
    val loaderType = b.textVehicleTypeName
    val txtTitleGoodType = b.textGoodsTypeName
    val shippingPriceStart = b.textFreight
    val shippingPriceEnd = b.textFreightMin
    val txtTel = b.textPhone
    val txtOfferCode = b.textCode
    val tvCodeD = b.textTitleCode
    val tvGoodPrice = b.txvRemain
    val weight = b.textWeight
    val carCount = b.txvCount
    val packing = b.txvPacket
    val layoutDes = b.layoutDescription
    val txtDesOffer = b.textDescription
    val cancelDescription = b.textDescriptionCancel
    val LoadingTime = b.lilTime
    val txtDateRegister = b.txtTime
    val txtRegister = b.lblTime
    val layoutRegistered = b.lilHour
    val bt1 = b.btnSubmit
    val btConf = b.btConf
    val btRej = b.btnReject
    val btFactor = b.btFactor
    val btLive = b.btLive
    val btnRetentionHelp = b.btnRetentionHelp
    val layoutFooter = b.layoutFooter
    val layoutItemNon = b.layoutItemNon
    val layoutLiveItem = b.layoutLiveItem
}

/** Done row (mode 1), item_finished_in_cargo. */
class FinishedCargoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * T is inferred from each field's declared type, so a view whose class does not match its
     * field fails with a cast error as soon as the holder is built.
     */
    private fun <T : View> v(id: Int): T = itemView.requireViewById<T>(id)
    val cityName: TextView = v(R.id.cityName)
    val stateName: TextView = v(R.id.stateName)
    val targetCityName: TextView = v(R.id.targetCityName)
    val targetStateName: TextView = v(R.id.targetStateName)
    val loaderType: TextView = v(R.id.loaderType)
    val goodType: TextView = v(R.id.goodType)
    val price: TextView = v(R.id.price)
    val txtTel: TextView = v(R.id.txtTel)
    val txtFaCargoD: TextView = v(R.id.txtFaCargoD)
    val txtFaCargoCode: TextView = v(R.id.txtFaCargoCode)
    val tvGoodPrice: TextView = v(R.id.tvGoodPrice)
    val weight: TextView = v(R.id.weight)
    val carCount: TextView = v(R.id.carCount)
    val packing: TextView = v(R.id.packing)
    val layoutDes: View = v(R.id.layoutDes)
    val txtDesFaCargo: TextView = v(R.id.txtDesFaCargo)
    val cancelDescription: TextView = v(R.id.cancelDescription)
    val layoutRegistered: View = v(R.id.layoutRegistered)
    val txtRegister: TextView = v(R.id.txtRegister)
    val txtDateRegister: TextView = v(R.id.txtDateRegister)
    val LoadingTime: View = v(R.id.LoadingTime)
    val tvLoadingTime: TextView = v(R.id.tvLoadingTime)
    val btMenu: View = v(R.id.btMenu)
    val bt1: Button = v(R.id.bt1)
    val bt2: Button = v(R.id.bt2)
    val btDriverCall: View = v(R.id.btDriverCall)
    val btSetDriver: View = v(R.id.btSetDriver)
    val btOwnerC: View = v(R.id.btOwnerC)
    val btCancelFactor: View = v(R.id.btCancelFactor)
    val btnRetentionHelp: View = v(R.id.btnRetentionHelp)
}

/** Complaint row (mode 4), item_redress. */
class RedressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * All lookups run in the constructor, so a layout without one of these ids fails when the
     * holder is created, not later in bind.
     */
    val tvCity: TextView = view.requireViewById(R.id.tvCity)
    val tvState: TextView = view.requireViewById(R.id.tvState)
    val tvTargetCity: TextView = view.requireViewById(R.id.tvTargetCity)
    val tvTargetState: TextView = view.requireViewById(R.id.tvTargetState)
    val tvDesc: TextView = view.requireViewById(R.id.tvDesc)
    val tvPrice: TextView = view.requireViewById(R.id.tvPrice)
    val txtD1: TextView = view.requireViewById(R.id.txtD1)
    val tvRedressCode: TextView = view.requireViewById(R.id.tvRedressCode)
    val btRedress: View = view.requireViewById(R.id.btRedress)
}

/** Company inquiry row (mode 0), item_company. */
class CompanyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val txtBarand: TextView = view.requireViewById(R.id.txtBarand)
    val btMenu: View = view.requireViewById(R.id.btMenu)
    val txtCityName: TextView = view.requireViewById(R.id.txtCityName)
    val textStateName: TextView = view.requireViewById(R.id.textStateName)
    val textTravel: TextView = view.requireViewById(R.id.textTravel)
    val txtStatus: TextView = view.requireViewById(R.id.txtStatus)
    val rate: RatingBar = view.requireViewById(R.id.rate)
    val rateTxt: TextView = view.requireViewById(R.id.rateTxt)
    val btConf: View = view.requireViewById(R.id.btConf)
    val btDel: View = view.requireViewById(R.id.btDel)
    val btCall: Button = view.requireViewById(R.id.btCall)
}

/** Follow-up history of one complaint (DetailsRedressActivity, ResultCallback kind 5). */
class RedressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter owns this list; the caller's list is copied in by addAll and is not kept.
     */
    private val data = ArrayList<GetRedressFollowUpForFreeGoodByDriverDatum>()

    /**
     * notifyDataSetChanged redraws every row; the lint warning about it is suppressed here and on
     * addData.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun clearData() { data.clear(); notifyDataSetChanged() }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(items: ArrayList<GetRedressFollowUpForFreeGoodByDriverDatum>) { data.addAll(items); notifyDataSetChanged() }

    override fun getItemCount() = data.size

    /**
     * Every row uses the same view type and layout, so the holder is an anonymous subclass and the
     * texts are found by id at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.requireViewById<TextView>(android.R.id.text1).text = data[position].description
        // take(10) keeps only the date part, for example "2024-08-02T14:05:00" becomes
        // "2024-08-02" before formatting; a null createdAt becomes an empty string first.
        holder.itemView.requireViewById<TextView>(android.R.id.text2).text = DateFormatter.formatDate(data[position].createdAt.orEmpty().take(10))
    }
}
