/*
 * Shows a list of cargo agreements as RecyclerView rows. Pages are appended into one shared list,
 * and every bound row reads its item from that list. Each row is filled from the holder's own
 * binding. Its buttons and menu get click listeners built with the holder's adapter, the row's
 * item and an integer code. Each bind sets every field and visibility again, so a recycled row
 * does not keep state from its previous item.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.dataModel.GetAgreementInCargoForContractor

class BillAdapter(val listener: BillListener) : RecyclerView.Adapter<BillViewHolder>() {

    // Binding of the most recently created row
    lateinit var binding: ItemAdaptiveBillBinding

    /**
     * Has no initial value, so it must be assigned before clearData, setData or getItemCount runs.
     */
    lateinit var data: ArrayList<GetAgreementInCargoForContractor?>

    @SuppressLint("NotifyDataSetChanged")
    fun clearData() {
        data.clear()
        notifyDataSetChanged()
    }

    // Appends a page of rows (ResultCallback kind 7); the tab clears before reloading page 1.
    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    @JvmName("addPage")
    fun setData(items: ArrayList<Any?>) {
        // The cast is unchecked, so an element of another type fails only when its row is bound.
        data.addAll(items as ArrayList<GetAgreementInCargoForContractor?>)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: BillViewHolder, position: Int) {
        // May be null; every read below uses safe calls, so a null element gives an empty row.
        val item = data[position]

        // Rows are filled through the holder's binding
        val adapter = holder.adapter
        val binding = holder.binding

        binding.textStatus.visibility = View.GONE
        binding.buttonMenu.visibility = View.GONE

        binding.textStartCity.text = item?.cityName
        binding.textStartState.text = "( ${item?.stateName} )"

        binding.textStopCity.text = item?.targetCityName
        binding.textStopState.text = "( ${item?.targetStateName} )"

        binding.textVehicleTypeName.text = item?.loaderType

        binding.textGoodsTypeName.text = item?.goodType

        // Null leaves the freight text empty, so a recycled row shows no old price; otherwise the
        // value goes through toLong before formatting.
        if (item?.maximumShippingPrice != null) {
            val maximumShippingPrice = item.maximumShippingPrice!!.toLong()

            val maximumShippingPriceCurrency =
                "${CurrencyFormat.formatter.format(maximumShippingPrice)}"

            binding.textFreight.text = maximumShippingPriceCurrency
        } else {
            binding.textFreight.text = ""
        }

        if (item?.minimumShippingPrice != null) {
            val minimumShippingPrice = item.minimumShippingPrice!!.toLong()

            val minimumShippingPriceCurrency =
                "${CurrencyFormat.formatter.format(minimumShippingPrice)}"

            binding.textFreightMin.text = minimumShippingPriceCurrency
        } else {
            binding.textFreightMin.text = ""
        }

        binding.textPhone.text = item?.tel

        binding.textCode.text = item?.cargoCode

        // Fixed labels are set on every bind, not taken from the item.
        binding.textTitleCode.text = "کد بار"

        binding.btnSubmit.text = "پیشنهاد ها"

        binding.lilContractorName.visibility = View.GONE

        binding.lilContractorPhone.visibility = View.GONE

        // Codes are 0 for submit, 2 for the compensation request and 1 for reject. Of these three
        // buttons, only reject stays visible after this method.
        val onButtonClick = BillButtonClickListener(adapter, item, 0)

        binding.btnSubmit.setOnClickListener(onButtonClick)

        val onButtonSecondClick = BillButtonClickListener(adapter, item, 2)

        binding.btnCompensationRequest.setOnClickListener(onButtonSecondClick)

        val onButtonThirdClick = BillButtonClickListener(adapter, item, 1)

        binding.btnReject.setOnClickListener(onButtonThirdClick)

        binding.buttonMenu.visibility = View.VISIBLE
        binding.btnCompensationRequest.visibility = View.GONE

        // The header menu is shown from here on, and its listener gets the holder itself rather
        // than the item.
        val onHeaderButtonClickListener = BillItemClickListener(1, adapter, holder)

        binding.buttonMenu.setOnClickListener(onHeaderButtonClickListener)

        // A missing remain value shows as "0", not as an empty text.
        val remain = item?.remain ?: "0"

        binding.txvRemain.text = remain

        binding.btnSubmit.visibility = View.GONE
        binding.btnReject.visibility = View.VISIBLE

        binding.lilPhone.visibility = View.GONE

        binding.textWeight.text = item?.weight

        binding.txvCount.text = item?.carCount

        binding.txvPacket.text = item?.packingName

        // The description block is shown if either a description or a cancel reason exists. For
        // example, a description of "  " with no cancel reason is made visible here and then
        // hidden again below.
        if (item?.goodDescription.isNullOrEmpty().not()) {
            binding.layoutDescription.visibility = View.VISIBLE

            binding.textDescription.text = item?.goodDescription
        } else {
            binding.textDescription.text = ""
        }

        if (item?.cancelDescription != null) {
            binding.layoutDescription.visibility = View.VISIBLE

            binding.textDescriptionCancel.text = item.cancelDescription.toString()
        } else {
            binding.textDescriptionCancel.text = ""
        }

        // Hide the description block when there is neither a description nor a cancel reason
        if (item?.goodDescription.isNullOrEmpty() || item?.goodDescription?.trim() == "")
        {
            if (item?.cancelDescription == null) {
                binding.layoutDescription.visibility = View.GONE
            }
        }

        if (item?.loadingDateTime != null) {
            binding.lilTime.visibility = View.VISIBLE

            binding.txtTime.text = DateFormatter.formatDateTime(item?.loadingDateTime.orEmpty())

            binding.lblTime.text = "بارگیری"
        } else {
            binding.lilTime.visibility = View.GONE
        }

        if (item?.submitDateTime != null) {
            binding.lilHour.visibility = View.VISIBLE
            // Only the first ten characters of the submit time go to formatDate, while the loading
            // time is passed whole to formatDateTime.
            binding.textHour.text = DateFormatter
                .formatDate(item?.submitDateTime?.take(10).orEmpty())
            binding.textTitleTime.text = "ثبت بار"
        } else {
            binding.lilHour.visibility = View.GONE
        }

        binding.layoutMaxMoney.visibility = View.GONE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BillViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adaptive_bill, parent, false)

        // Overwrites the shared field on each inflate, so it refers to the newest row, not the one
        // being bound.
        binding = ItemAdaptiveBillBinding.bind(view)

        // The holder gets this adapter, which onBindViewHolder then passes to each click listener.
        val holder = BillViewHolder(this, binding)

        return holder
    }
}
