/*
 * Binds paged Cargo rows into item_adaptive_bill views for the contractor's loads list. DiffUtil
 * treats rows with the same cargoID as one item and redraws it whenever equals reports a change.
 * Each holder gets its click listener once, at creation, and passes its current position to
 * BillClickHandler.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R
import contractor.data.model.Cargo

// Paging adapter of the contractor's loads; a row click goes to clickHandler (edit the load).
class CargoPagingAdapter(val clickHandler: BillClickHandler) : PagingDataAdapter<Cargo, CargoPagingAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ItemAdaptiveBillBinding.bind(view)
    }

    object Diff : DiffUtil.ItemCallback<Cargo>() {
        override fun areItemsTheSame(oldItem: Cargo, newItem: Cargo) = oldItem.cargoID == newItem.cargoID
        override fun areContentsTheSame(oldItem: Cargo, newItem: Cargo) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_adaptive_bill, parent, false)).apply {
            // The position is read at click time, not bind time, so it follows moves made after
            // binding.
            itemView.setOnClickListener { clickHandler(it, bindingAdapterPosition) }
        }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getItem yields null for a placeholder row; binding then returns before touching any
        // view.
        val item = getItem(position) ?: return
        with(holder.binding) {
            // These parts of the row layout are hidden on every bind and nothing here shows them
            // again, so they never appear in this list.
            listOf(textStatus, buttonMenu, btnSubmit, btnReject, btnCompensationRequest, btConf, btFactor, btLive, btnRetentionHelp,
                lilContractorName, lilContractorPhone, lilPhone)
                .forEach { it.isVisible = false }
            textStartCity.text = item.cityName
            textStartState.text = "( ${item.stateName} )"
            textStopCity.text = item.targetCityName
            textStopState.text = "( ${item.targetStateName} )"
            textVehicleTypeName.text = item.loaderType
            textGoodsTypeName.text = item.goodType
            textFreight.text = CurrencyFormat.formatter.format(item.maxShippingPrice)
            textFreightMin.text = CurrencyFormat.formatter.format(item.minimumShippingPrice)
            textCode.text = item.cargoCode
            textTitleCode.text = "کد بار"
            txvRemain.text = item.remain
            textWeight.text = item.weight
            txvCount.text = item.carCount
            txvPacket.text = item.packingName
            // Visibility is set on every bind because holders are recycled, so a reused row never
            // keeps another load's description or time sections.
            layoutDescription.isVisible = !item.goodDescription.isNullOrBlank()
            textDescription.text = item.goodDescription
            lilTime.isVisible = item.loadingDateTime != null
            txtTime.text = DateFormatter.formatDateTime(item.loadingDateTime.orEmpty())
            lblTime.text = "بارگیری"
            lilHour.isVisible = item.submitDateTime != null
            // Only the first ten characters reach formatDate; a null time gives an empty string
            // while lilHour is hidden.
            textHour.text = DateFormatter.formatDate(item.submitDateTime?.take(10).orEmpty())
            textTitleTime.text = "ثبت بار"
        }
    }
}
