/*
 * One RecyclerView adapter serves eight unrelated lists, and the constructor that runs fixes the
 * mode for the adapter's whole life. Every override switches on viewType: getItemCount and the id
 * and view-type methods, onCreateViewHolder (which picks the layout and holder) and
 * onBindViewHolder (which casts the holder and item and fills the row). Rows come from the untyped
 * data list. setData replaces that list, addData appends to it as an ArrayList, and clearData and
 * resetData empty it. Bound rows attach listeners that receive this adapter, the row position and
 * a small action code. In the notification mode, a holder is built from the ItemBinding that
 * onCreateViewHolder stores in callback.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import contractor.barin.R
import contractor.data.model.CompanyList
import contractor.data.model.KeyValuePair
import contractor.data.model.Notification
import contractor.data.model.RedressDataResponse
import contractor.dataModel.GetFinishedInCargoForContractor
import contractor.dataModel.GetOfferInCargoForContractor
import contractor.widget.ExpandableTextView

/**
 * viewType is a val set by each constructor, so switching a screen to another mode takes a new
 * adapter; existing rows are never reinterpreted.
 */
class MultiViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the adapter's mode, not RecyclerView's per-item view type; onCreateViewHolder
     * receives that as itemType and ignores it.
     */
    val viewType: Int //companies:0 , fa_cargo:1 , offer:2, notification:3 , RedressViewHolder:4 , SpinnerViewHolder:5 , SpinnerCheckedViewHolder:6 , SpinnerWithIconCheckedViewHolder:7
    // Owner passed to the constructor; for notifications the binding of the last inflated item
    var callback: Any? = null
    /**
     * The Redress, Offer and FinishedCargo constructors leave this empty ArrayList, so the list
     * can be measured before setData or addData runs.
     */
    internal var data: List<*> = ArrayList<Any>()

    /**
     * Reads only make sense in mode 3 after onCreateViewHolder has stored an ItemBinding in
     * callback; while callback is still null, the read throws
     * UninitializedPropertyAccessException.
     */
    private val binding: ItemBinding
        get() = callback as ItemBinding?
            ?: throw UninitializedPropertyAccessException("lateinit property binding has not been initialized")

    /**
     * Notification mode 3 takes no owner, so callback stays null until the first item is inflated.
     * data starts as emptyList, which is not an ArrayList, so fill it with setData, or call
     * clearData first to swap in an ArrayList before using addData.
     */
    constructor() : super() {
        viewType = 3
        data = emptyList<Any>()
    }

    /**
     * Redress mode 4 keeps the ArrayList from the field initializer, which getItemCount needs
     * because it casts data to ArrayList in this mode.
     */
    constructor(callback: RedressCallback) : super() {
        viewType = 4
        this.callback = callback
    }

    /**
     * Plain spinner mode 5; constructor order does not follow mode numbers, since the icon variant
     * below is 7 and the checkbox variant is 6.
     */
    constructor(callback: SpinnerCallback) : super() {
        viewType = 5
        this.callback = callback
        data = emptyList<Any>()
    }

    constructor(callback: SpinnerIconCallback) : super() {
        viewType = 7
        this.callback = callback
        data = emptyList<Any>()
    }

    constructor(callback: SpinnerCheckboxCallback) : super() {
        viewType = 6
        this.callback = callback
        data = emptyList<Any>()
    }

    /**
     * Company mode 0 starts with its own ArrayList, so addData works right away.
     */
    constructor(callback: CompanyCallback) : super() {
        viewType = 0
        this.callback = callback
        data = ArrayList<Any>()
    }

    /**
     * Offer mode 2 relies on the field's initial ArrayList for getItemCount, addData and
     * clearData, which all cast to ArrayList here.
     */
    constructor(callback: OfferCallback) : super() {
        viewType = 2
        this.callback = callback
    }

    constructor(callback: FinishedCargoCallback) : super() {
        viewType = 1
        this.callback = callback
    }

    ///////////////////////////////////////
    // Collection Functions
    ///////////////////////////////////////
    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        // Clears whatever ArrayList data refers to, including one handed in through setData or
        // addData, then redraws everything. Any other list (the initial empty list of the spinner
        // and notification modes, or a list given to setData) is swapped for a new ArrayList.
        when (viewType) {
            // This branch casts without checking, so in modes 1 and 2 a non-ArrayList list
            // installed by setData makes clearData throw ClassCastException.
            1, 2 -> {
                (data as ArrayList<Any>).clear()
                notifyDataSetChanged()
            }
            else -> {
                if (data is ArrayList<*>) (data as ArrayList<Any>).clear() else data = ArrayList<Any>()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Swaps in a fresh ArrayList in every mode without clearing the old list, so a list the caller
     * handed to setData keeps its items. It also sends no notification, so the caller must redraw,
     * for example through the next addData.
     */
    fun resetData() {
        when (viewType) {
            1, 2 -> data = ArrayList<Any>()
            else -> data = ArrayList<Any>()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun addData(items: ArrayList<out Any?>) {
        // Both branches append in place to the current list object. If setData stored a caller's
        // ArrayList, addData therefore grows that caller's list too. A non-ArrayList data throws
        // ClassCastException here.
        when (viewType) {
            1, 2 -> {
                // Modes 1 and 2 append the next page too; the tab clears the list before reloading
                // page 1 (resetData must have run once).
                (this.data as ArrayList<Any?>).addAll(items)
                notifyDataSetChanged()
            }
            else -> {
                (this.data as ArrayList<Any?>).addAll(items)
                notifyDataSetChanged()
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<Any?>) {
        // Keeps the given reference rather than a copy, so later addData or clearData calls change
        // the caller's list whenever it is an ArrayList.
        this.data = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return when (viewType) {
            // Modes 1, 2 and 4 require data to be an ArrayList; any other list throws here on the
            // first layout pass.
            1, 2, 4 -> (data as ArrayList<*>).size
            else -> data.size
        }
    }

    /**
     * Modes 0 and 3 use the position as the id. The others return the Adapter default, which is
     * NO_ID unless a subclass changes it.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            0, 3 -> position.toLong()
            else -> super.getItemId(position)
        }
    }

    /**
     * In modes 0 and 3 every position gets its own view type, so a holder is never recycled into
     * another position. With 20 companies, RecyclerView creates up to 20 separate holders. The
     * other modes share the default type 0 and recycle freely.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            0, 3 -> position
            else -> super.getItemViewType(position)
        }
    }


    /**
     * The layout depends only on the adapter mode; itemType is not read.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            1 -> { // CargoAcceptedHolder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_finished_in_cargo, parent, false)
                FinishedCargoViewHolder(v)
            }
            2 -> { // CargoBillHolder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_adaptive_bill, parent, false)
                OfferViewHolder(v)
            }
            3 -> { // MessageViewHolder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_message, parent, false)
                // missingId is set to each required ID before that ID is looked up, so when a
                // lookup returns null the exception names the first child that is missing. If
                // text_subtitle is absent, missingId is already R.id.text_subtitle when the nested
                // checks stop.
                var missingId = R.id.button_menu
                val buttonMenu = ViewUtils.findChildViewById(R.id.button_menu, v) as ImageButton?
                if (buttonMenu != null) {
                    missingId = R.id.text_content
                    val textContent = ViewUtils.findChildViewById(R.id.text_content, v) as ExpandableTextView?
                    if (textContent != null) {
                        missingId = R.id.text_subtitle
                        val textSubtitle = ViewUtils.findChildViewById(R.id.text_subtitle, v) as TextView?
                        if (textSubtitle != null) {
                            missingId = R.id.text_title
                            val textTitle = ViewUtils.findChildViewById(R.id.text_title, v) as TextView?
                            if (textTitle != null) {
                                missingId = R.id.thumbnail
                                val thumbnail = ViewUtils.findChildViewById(R.id.thumbnail, v) as ImageView?
                                if (thumbnail != null) {
                                    // Replaces the constructor-less null callback with the binding
                                    // of the item just inflated. It must come before the return,
                                    // because the holder is built from binding. Each later
                                    // inflation overwrites callback; the holder keeps its own
                                    // binding, which onBindViewHolder fills.
                                    callback = ItemBinding(v as MaterialCardView, buttonMenu, textContent, textSubtitle, textTitle, thumbnail, 6)
                                    return MessageViewHolder(binding)
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the five lookups returned null; the message names that
                // ID through the view's resources.
                throw NullPointerException("Missing required view with ID: ".plus(v.resources.getResourceName(missingId)))
            }

            4 -> { // RedressViewHolder
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_redress, parent, false)
                RedressViewHolder(view)
            }
            5 -> { //SpinnerViewHolder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner, parent, false)
                SpinnerViewHolder(v)
            }
            6 -> { //SpinnerCheckedViewHolder
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner_checkbox, parent, false)
                SpinnerCheckboxViewHolder(v)
            }
            0 -> { //companies:0
                val v = LayoutInflater.from(parent.context).inflate(R.layout.item_company, parent, false)
                CompanyViewHolder(v)
            }
            else -> { //SpinnerWithIconCheckedViewHolder
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner_icon_vehicle, parent, false)
                SpinnerIconViewHolder(view)
            }
        }
    }

    /**
     * Each branch casts the holder to the class onCreateViewHolder made for this mode and casts
     * data[i] to that mode's model, so an item of another type throws ClassCastException. Every
     * optional field gets an explicit else that blanks or hides its view, because a recycled
     * holder would otherwise keep the previous row's value.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (viewType) {
            1 -> { // CargoAcceptedHolder
                holder as FinishedCargoViewHolder
                holder.btDriverCall.visibility = View.GONE
                holder.btMenu.visibility = View.GONE
                holder.cityName.text = (data[i] as GetFinishedInCargoForContractor).cityName
                holder.stateName.text =
                    "(".plus((data[i] as GetFinishedInCargoForContractor).stateName).plus(")")
                holder.targetCityName.text = (data[i] as GetFinishedInCargoForContractor).targetCityName
                holder.targetStateName.text =
                    "(".plus((data[i] as GetFinishedInCargoForContractor).targetStateName)
                        .plus(")")
                holder.loaderType.text = (data[i] as GetFinishedInCargoForContractor).loaderType

                holder.goodType.text = (data[i] as GetFinishedInCargoForContractor).goodType

                // A null freightCompany leaves the price empty. Otherwise the value is converted
                // to Long and formatted with CurrencyFormat.formatter.
                if ((data[i] as GetFinishedInCargoForContractor).freightCompany != null) {
                    val fee: Long =
                        (data[i] as GetFinishedInCargoForContractor).freightCompany!!.toLong()
                    val priceTxt = CurrencyFormat.formatter.format(fee)
                    holder.price.text = priceTxt
                } else {
                    holder.price.text = ""
                }

                holder.txtTel.text = (data[i] as GetFinishedInCargoForContractor).tel
                holder.txtFaCargoCode.text = (data[i] as GetFinishedInCargoForContractor).cargoCode
                // These button and label texts are fixed in code rather than read from string
                // resources.
                holder.txtFaCargoD.text = "کد بار"
                holder.bt1.text = "ثبت امتیاز"
                holder.bt2.text = "جبران خسارت"
                holder.btSetDriver.visibility = View.GONE
                holder.btOwnerC.visibility = View.GONE
                // The listener captures the bound position and an action code: 0 for bt1, 1 for
                // bt2 and 2 for btMenu. The codes tell it which button fired.
                holder.bt1.setOnClickListener(FinishedCargoActionListener(this, i, 0))
                holder.bt2.setOnClickListener(FinishedCargoActionListener(this, i, 1))
                holder.btMenu.visibility = View.VISIBLE
                holder.btCancelFactor.visibility = View.GONE
                holder.btMenu.setOnClickListener(FinishedCargoActionListener(this, i, 2))
                // A null remain shows as "0".
                val remain = (data[i] as GetFinishedInCargoForContractor?)?.remain ?: "0"
                holder.tvGoodPrice.text = remain
                holder.bt1.visibility = View.VISIBLE
                holder.bt2.visibility = View.VISIBLE
                // layoutDes is shown if either description is present and hidden only by the
                // combined check below. For example, a goodDescription of three spaces with a null
                // cancelDescription is first shown as those spaces, then hidden because it trims
                // to "".
                if ((data[i] as GetFinishedInCargoForContractor).goodDescription.isNullOrEmpty().not()) {
                    holder.layoutDes.visibility = View.VISIBLE
                    holder.txtDesFaCargo.text = (data[i] as GetFinishedInCargoForContractor).goodDescription
                } else {
                    holder.txtDesFaCargo.text = ""
                }
                // This mode tests cancelDescription only for null, so an empty string still keeps
                // layoutDes visible, whereas mode 2 uses isNullOrEmpty.
                if ((data[i] as GetFinishedInCargoForContractor).cancelDescription != null) {
                    holder.layoutDes.visibility = View.VISIBLE
                    holder.cancelDescription.text = (data[i] as GetFinishedInCargoForContractor).cancelDescription.toString()
                } else {
                    holder.cancelDescription.text = ""
                }
                if (((data[i] as GetFinishedInCargoForContractor).goodDescription.isNullOrEmpty() ||
                        (data[i] as GetFinishedInCargoForContractor).goodDescription?.trim() == "") &&
                    (data[i] as GetFinishedInCargoForContractor).cancelDescription == null
                ) {
                    holder.layoutDes.visibility = View.GONE
                }
                holder.weight.text = (data[i] as GetFinishedInCargoForContractor).weight
                holder.carCount.text = (data[i] as GetFinishedInCargoForContractor).carCount
                holder.packing.text = (data[i] as GetFinishedInCargoForContractor).packingName

                // tracking
                try {
                    // Passes only the first ten characters of submitDateTime to
                    // DateFormatter.formatDate. Only ClassNotFoundException is caught, so any
                    // other exception from the formatter propagates out of the bind.
                    if ((data[i] as GetFinishedInCargoForContractor).submitDateTime != null) {
                        holder.layoutRegistered.visibility = View.VISIBLE
                        holder.txtDateRegister.text = DateFormatter.formatDate((data[i] as GetFinishedInCargoForContractor).submitDateTime.take(10))
                        holder.txtRegister.text = "ثبت بار"
                    } else {
                        holder.layoutRegistered.visibility = View.GONE
                    }
                } catch (e: java.lang.ClassNotFoundException) {
                    val ex = e.localizedMessage.toString()
                    print(ex)
                }
                try {
                    if ((data[i] as GetFinishedInCargoForContractor).loadingDateTime != null) {
                        holder.LoadingTime.visibility = View.VISIBLE

                        // The loading time is formatted from the full string with formatDateTime,
                        // unlike the registration date, which is cut to ten characters.
                        holder.tvLoadingTime.text = DateFormatter.formatDateTime((data[i] as GetFinishedInCargoForContractor).loadingDateTime)
                    } else {
                        holder.LoadingTime.visibility = View.GONE
                    }
                } catch (e: java.lang.ClassNotFoundException) {
                    val ex = e.localizedMessage.toString()
                    print(ex)
                }

                holder.btnRetentionHelp.visibility = View.GONE
            }
            2 -> { //CargoBillHolder
                holder as OfferViewHolder
                holder.btLive.visibility = View.GONE
                holder.btRej.visibility = View.GONE
                holder.btLive.visibility = View.GONE
                holder.cityName.text = (data[i] as GetOfferInCargoForContractor).cityName
                holder.stateName.text =
                    "(".plus((data[i] as GetOfferInCargoForContractor).stateName).plus(")")
                holder.targetCityName.text = (data[i] as GetOfferInCargoForContractor).targetCityName
                holder.targetStateName.text =
                    "(".plus((data[i] as GetOfferInCargoForContractor).targetStateName)
                        .plus(")")
                holder.loaderType.text = (data[i] as GetOfferInCargoForContractor).loaderType

                holder.txtTitleGoodType.text = (data[i] as GetOfferInCargoForContractor).goodType
                // The price range fields are each optional. When one is null, its text view is
                // cleared.
                if ((data[i] as GetOfferInCargoForContractor).maximumShippingPrice != null) {
                    // The maximum price fills the start view and the minimum fills the end view,
                    // so the range shows from highest to lowest.
                    val feeStart: Long = (data[i] as GetOfferInCargoForContractor).maximumShippingPrice!!.toLong()
                    val priceStart = CurrencyFormat.formatter.format(feeStart)
                    holder.shippingPriceStart.text = priceStart
                } else {
                    holder.shippingPriceStart.text = ""
                }
                if ((data[i] as GetOfferInCargoForContractor).minimumShippingPrice != null) {
                    val feeEnd: Long = (data[i] as GetOfferInCargoForContractor).minimumShippingPrice!!.toLong()
                    val priceEnd = CurrencyFormat.formatter.format(feeEnd)
                    holder.shippingPriceEnd.text = priceEnd
                } else {
                    holder.shippingPriceEnd.text = ""
                }


                holder.txtTel.text = (data[i] as GetOfferInCargoForContractor).tel
                holder.txtOfferCode.text = (data[i] as GetOfferInCargoForContractor).cargoCode
                holder.tvCodeD.text = "کد بار"

                holder.bt1.text = "پیشنهاد ها"
                holder.layoutItemNon.visibility = View.GONE
                holder.layoutLiveItem.visibility = View.GONE
                // The codes for OfferActionListener are 0 for bt1, 1 for btConf and 2 for btRej,
                // each paired with the bound position.
                holder.bt1.setOnClickListener(OfferActionListener(this, i, 0))
                holder.btConf.setOnClickListener(OfferActionListener(this, i, 1))
                holder.btRej.visibility = View.VISIBLE
                holder.btRej.setOnClickListener(OfferActionListener(this, i, 2))
                val remain = (data[i] as GetOfferInCargoForContractor?)?.remain ?: "0"
                holder.tvGoodPrice.text = remain
                holder.bt1.visibility = View.VISIBLE
                holder.btFactor.visibility = View.GONE
                holder.btConf.visibility = View.VISIBLE
                holder.layoutRegistered.visibility = View.GONE
                holder.weight.text = (data[i] as GetOfferInCargoForContractor).weight
                holder.carCount.text = (data[i] as GetOfferInCargoForContractor).carCount
                holder.packing.text = (data[i] as GetOfferInCargoForContractor).packingName
                if ((data[i] as GetOfferInCargoForContractor).goodDescription.isNullOrEmpty().not()) {
                    holder.layoutDes.visibility = View.VISIBLE
                    holder.txtDesOffer.text = (data[i] as GetOfferInCargoForContractor).goodDescription
                } else {
                    holder.txtDesOffer.text = ""
                }

                // Unlike mode 1, an empty cancelDescription counts as absent here, so it neither
                // shows layoutDes nor blocks the hide check below.
                if ((data[i] as GetOfferInCargoForContractor).cancelDescription.isNullOrEmpty().not()) {
                    holder.layoutDes.visibility = View.VISIBLE
                    holder.cancelDescription.text = (data[i] as GetOfferInCargoForContractor).cancelDescription.toString()
                } else {
                    holder.cancelDescription.text = ""
                }
                if (((data[i] as GetOfferInCargoForContractor).goodDescription.isNullOrEmpty() ||
                        (data[i] as GetOfferInCargoForContractor).goodDescription?.trim() == "") &&
                    (data[i] as GetOfferInCargoForContractor).cancelDescription.isNullOrEmpty()
                ) {
                    holder.layoutDes.visibility = View.GONE
                }
                holder.layoutFooter.visibility = View.GONE
                //tracking
                try {
                    // In this mode the loading time is written into txtDateRegister, with its own
                    // label, while the LoadingTime container is toggled and layoutRegistered stays
                    // hidden from the line above.
                    if ((data[i] as GetOfferInCargoForContractor).loadingDateTime != null) {
                        holder.LoadingTime.visibility = View.VISIBLE
                        holder.txtDateRegister.text = DateFormatter.formatDateTime((data[i] as GetOfferInCargoForContractor).loadingDateTime ?: "")
                        holder.txtRegister.text = "بارگیری"

                    } else {
                        holder.LoadingTime.visibility = View.GONE
                    }
                } catch (e: java.lang.ClassNotFoundException) {
                    val ex = e.localizedMessage.toString()
                    print(ex)
                }

                holder.btnRetentionHelp.visibility = View.GONE
            }
            4 -> { //RedressViewHolder
                holder as RedressViewHolder
                holder.tvCity.text = (data[i] as RedressDataResponse).cityName
                holder.tvState.text = "(".plus((data[i] as RedressDataResponse).stateName).plus(")")
                holder.tvTargetCity.text = (data[i] as RedressDataResponse).targetCityName
                holder.tvTargetState.text =
                    "(".plus((data[i] as RedressDataResponse).targetStateName).plus(")")
                holder.tvDesc.text = (data[i] as RedressDataResponse).descriptionRedress
                // price is force-unwrapped, so every RedressDataResponse bound here must carry a
                // price; a null one throws.
                val fee: Long = (data[i] as RedressDataResponse).price!!.toLong()
                val priceStart = CurrencyFormat.formatter.format(fee)
                holder.tvPrice.text = priceStart
                // A null redressCode shows as "0".
                holder.tvRedressCode.text = (data[i] as RedressDataResponse).redressCode ?: "0"
                holder.txtD1.text = "کد بار"
                // RedressActionListener is shared by three modes, each with its own action code: 0
                // for the redress button here, 1 for plain spinner rows and 2 for icon spinner
                // rows.
                val listener = RedressActionListener(this, i, 0)
                holder.btRedress.setOnClickListener(listener)
            }
            5 -> { // SpinnerViewHolder
                holder as SpinnerViewHolder
                holder.tvTitle.text = (data[i] as KeyValuePair).value
                holder.itemView.setOnClickListener(RedressActionListener(this, i, 1))
                try {
                    // A drawableId of 0 means the item has no icon; the ic_checked drawable is
                    // then set as the background rather than the image. Any exception is printed,
                    // and the title set above stays in place.
                    if ((data[i] as KeyValuePair).drawableId != 0) {
                        holder.img.setImageResource((data[i] as KeyValuePair).drawableId)
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_checked)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            6 -> { //SpinnerCheckedViewHolder
                holder as SpinnerCheckboxViewHolder
                holder.title.text = (data[i] as KeyValuePair).value
                // Both listeners get the holder as well as the position and are replaced on each
                // bind. The checkbox's checked state is not set in this method.
                holder.itemView.setOnClickListener(ItemClickListener(this, i, holder))
                holder.checkBox.setOnCheckedChangeListener(SpinnerCheckedListener(this, i, holder))
                try {
                    if ((data[i] as KeyValuePair).drawableId != 0) {
                        holder.img.setImageResource((data[i] as KeyValuePair).drawableId)
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_checked)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            0 -> { //companies:0
                // Company rows are bound in bindCompanyItem because their status logic is longer.
                bindCompanyItem(holder, i)
            }
            3 -> { //messages:3
                holder as MessageViewHolder
                // This is the holder's own ItemBinding, not the adapter's binding property, which
                // holds only the most recently inflated item.
                val binding = holder.binding
                binding.textTitle.text = (data[i] as Notification).title
                if ((data[i] as Notification).message.isNullOrEmpty().not()) {
                    binding.textContent.setText((data[i] as Notification).message)
                } else {
                    binding.textContent.visibility = View.GONE
                }
                // This second check decides the final state: the content view is hidden for a null
                // or empty message and shown with the text otherwise.
                if ((data[i] as Notification).message.isNullOrEmpty()) {
                    binding.textContent.visibility = View.GONE
                } else {
                    binding.textContent.visibility = View.VISIBLE
                    binding.textContent.setText((data[i] as Notification).message)
                }

                // Only the first ten characters of createdAt reach formatDate; only
                // ClassNotFoundException is caught.
                try {
                    binding.textSubtitle.text =
                        DateFormatter.formatDate((data[i] as Notification).createdAt.take(10))
                } catch (e: java.lang.ClassNotFoundException) {
                    val ex = e.localizedMessage
                    print(ex)
                }
                binding.textContent.setText((data[i] as Notification).message)
                binding.buttonMenu.visibility = View.GONE
            }
            else -> { //SpinnerWithIconCheckedViewHolder
                holder as SpinnerIconViewHolder
                holder.title.text = (data[i] as KeyValuePair).value
                holder.desc.text = (data[i] as KeyValuePair).desc
                // Icon spinner rows report action code 2 through RedressActionListener, so one
                // listener type tells the three modes apart.
                holder.itemView.setOnClickListener(RedressActionListener(this, i, 2))
                try {
                    if ((data[i] as KeyValuePair).drawableId != 0) {
                        holder.img.setImageResource((data[i] as KeyValuePair).drawableId)
                    } else {
                        holder.img.setBackgroundResource(R.drawable.ic_checked)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Fills a company row and sets its status from isUse and isReject. With isUse 0 and isReject
     * 1, it shows the user-rejected label, hides the confirm and delete buttons and puts
     * companyMobile on btCall. With isUse 0 and any other isReject, it shows the pending label and
     * both buttons. isUse 1 shows the confirmed label and hides both buttons. isUse 2 shows the
     * rejected label and hides both buttons but leaves btCall's text untouched. Any other isUse
     * value changes none of these views.
     */
    private fun bindCompanyItem(holder: RecyclerView.ViewHolder, position: Int) {
        val p = holder as CompanyViewHolder
        val context: Context = p.itemView.context
        p.txtCityName.text = (data[position] as CompanyList).cityName
        // The menu button uses the ItemClickListener form that takes the row's Context, unlike the
        // spinner checkbox form, which takes the holder.
        p.btMenu.setOnClickListener(ItemClickListener(context, this, position))
        p.textStateName.text = (data[position] as CompanyList).address
        if ((data[position] as CompanyList).freight != null) {
            val r: Long = (data[position] as CompanyList).freight!!.toLong()
            val formatted = CurrencyFormat.formatter.format(r)
            p.textTravel.text = formatted
        } else {
            p.textTravel.text = ""
        }
        p.txtBarand.text = (data[position] as CompanyList).companyName
        // CompanyActionListener codes are 0 for delete, 1 for confirm and 2 for call, each paired
        // with the bound position.
        p.btDel.setOnClickListener(CompanyActionListener(this, position, 0))
        p.btConf.setOnClickListener(CompanyActionListener(this, position, 1))
        p.btCall.setOnClickListener(CompanyActionListener(this, position, 2))
        val isUse = (data[position] as CompanyList).isUse
        if (isUse == 0) {

            val r = (data[position] as CompanyList).isReject
            if (r == 1) {
                p.txtStatus.text = "استعلام رد شده توسط کاربر"

                p.btConf.visibility = View.GONE
                p.btDel.visibility = View.GONE
                p.btCall.text = (data[position] as CompanyList).companyMobile
            } else {
                p.txtStatus.text = "در انتظار تایید استعلام"

                p.btConf.visibility = View.VISIBLE

                p.btDel.visibility = View.VISIBLE
                p.btCall.text = (data[position] as CompanyList).companyMobile
            }
        } else if (isUse == 1) {

            p.txtStatus.text = "تایید استعلام شده"
            p.btConf.visibility = View.GONE
            p.btDel.visibility = View.GONE
            p.btCall.text = (data[position] as CompanyList).companyMobile

        } else if (isUse == 2) {

            p.txtStatus.text = "استعلام رد شده"
            p.btConf.visibility = View.GONE
            p.btDel.visibility = View.GONE

        }
        try {
            // A null score shows as a rating of 0. Any exception while setting the rating or the
            // score count is printed, and the rest of the row stays bound.
            p.rate.rating = (data[position] as CompanyList).score?.toFloat() ?: 0.toFloat()
            p.rateTxt.text = (data[position] as CompanyList).numberScores.toString().plus(" نظر ")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }
}
