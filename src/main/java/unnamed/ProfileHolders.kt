package unnamed

import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contractor.barin.R

// Row of rec_comments; DataAdapter sets the views after construction.
class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var title: TextView
    lateinit var desc: TextView
    lateinit var ratingBar: RatingBar
}

// Row of item_transaction.
class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val card: View = view.findViewById(R.id.card)
    val description: TextView = view.findViewById(R.id.description)
    val date: TextView = view.findViewById(R.id.date)
    val creditor: TextView = view.findViewById(R.id.creditor)
    val status: TextView = view.findViewById(R.id.status)
}

// Row of item_message; MultiViewTypeAdapter binds it through ItemBinding.
class MessageViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.rootView)
