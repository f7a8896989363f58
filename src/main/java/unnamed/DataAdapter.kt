/*
 * Shows either score comments or transactions, with the choice fixed by the constructor's viewType
 * for the adapter's whole life. setItems replaces the whole backing list and redraws every row.
 * getItemCount, getItemId and getItemViewType describe that list to the RecyclerView.
 * onCreateViewHolder builds a CommentViewHolder or a TransactionViewHolder according to the
 * adapter's own viewType. onBindViewHolder then casts each element to GetScoresByUserIDList or
 * Datum and fills that holder.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import contractor.barin.R
import contractor.data.model.Datum
import contractor.data.model.GetScoresByUserIDList

// viewType 0 lists score comments, any other value lists transactions
class DataAdapter (
    val context: Context,
    val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as an empty list only when viewType is 1; for any other value it is null until
     * setItems is called.
     */
    private var items : List<Any>? = if (viewType == 1) emptyList() else null

    /**
     * Both branches store the caller's list reference as is and call notifyDataSetChanged, so
     * every row is rebound rather than only the changed ones.
     */
    fun setItems(data: List<Any>) {
        when (viewType) {

            0 -> {
                this.items = data
                notifyDataSetChanged()
            }


            else -> {
                this.items = data
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return when (viewType) {

            0 -> {
                // While items is still null, the comment list reports 0 rows.
                this.items?.size ?: 0
            }
            else -> this.items!!.size
        }
    }

    override fun getItemId(position: Int): Long {
        return when (viewType) {

            0 -> {
                position.toLong()
            }
            else -> super.getItemId(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {

            // Each comment row gets a view type equal to its position. onCreateViewHolder ignores
            // the type it is passed and switches on this.viewType, so every comment row still
            // inflates rec_comments.
            0 -> {
                position
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (viewType) {

                0 -> {

                    (holder as CommentViewHolder).let {

                        // Every element is cast to GetScoresByUserIDList, so an element of another
                        // type throws ClassCastException during binding.
                        it.title.text = (items!![position] as GetScoresByUserIDList).title
                        val comment = (items!![position] as GetScoresByUserIDList).comment

                        it.desc.text= comment

                        // The score becomes the bar's float rating, e.g. a score of 4 shows as
                        // 4.0.
                        val floatValue = (items!![position] as GetScoresByUserIDList).score.toFloat()

                        it.ratingBar.rating = floatValue


                    }

                }


                else -> {
                    (holder as TransactionViewHolder).let {

                        val data = items!![position] as Datum

                        val status = data.status
                        val persianStatus : String

                        // Only a status exactly equal to "1" counts as success; any other string,
                        // or null, takes the failure branch.
                        val isSuccess = status == "1"

                        val card = it.card
                        val dscClr = it.description
                        val date = it.date
                        val creditor = it.creditor
                        val market = it.status

                        // Both branches set the same creditor text colour. They differ only in the
                        // card background drawable and in the status label.
                        if (isSuccess){
                            card.background= ResourcesCompat.getDrawable(context.resources, R.drawable.border_accent_round, null)
                            creditor.setTextColor(context.resources.getColor(R.color.onSecondaryTextColor))
                            persianStatus = "موفق"
                        }
                        else{
                            card.background= ResourcesCompat.getDrawable(context.resources, R.drawable.border_accent_fill_round, null)
                            creditor.setTextColor(context.resources.getColor(R.color.onSecondaryTextColor))
                            persianStatus = "ناموفق"
                        }

                        dscClr.text= data.description
                        date.text= data.date
                        market.text= persianStatus

                        // A present creditor string is parsed as a Long and formatted with
                        // CurrencyFormat.formatter; non-numeric text throws NumberFormatException.
                        // A null creditor shows the fixed text "- 0 ".
                        if (data.creditor != null){
                            val creditor = data.creditor!!

                            val theValue = java.lang.Long.parseLong(creditor)
                            it.creditor.text= CurrencyFormat.formatter.format(theValue)
                        }else{
                            it.creditor.text= "- 0 "
                        }

                    }

                }

            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {

            0 -> {

                // The comment holder's views are looked up here and assigned after construction;
                // TransactionViewHolder receives only the inflated view.
                val view = LayoutInflater.from(context).inflate(R.layout.rec_comments,parent,false)
                CommentViewHolder(view).apply {
                    title = view.findViewById(R.id.txv_title)
                    desc = view.findViewById(R.id.txv_desc)
                    ratingBar = view.findViewById(R.id.ratingBar)
                }
            }


            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_transaction, parent, false)
                TransactionViewHolder(view)
            }

        }
    }
}
