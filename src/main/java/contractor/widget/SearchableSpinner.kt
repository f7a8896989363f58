package contractor.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import contractor.data.model.KeyValuePair
import unnamed.MultiViewTypeAdapter
import unnamed.SpinnerCallback
import unnamed.ViewClickListener

/**
 * A text that opens a dialog listing [items] with a search box; a picked item becomes the text and
 * its key the tag. Single choice (MultiViewTypeAdapter mode 5); the subclasses change the list.
 */
open class SearchableSpinner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    lateinit var dialog: Dialog
    var items: List<KeyValuePair> = emptyList()
    /** Run after a pick. */
    var onItemSelected: ((KeyValuePair) -> Unit)? = null
    /** ViewClickListener kind of the dialog's close button. */
    protected open val closeKind = 17

    init {
        setOnClickListener { showDialog() }
    }

    fun setData(data: List<KeyValuePair>) {
        items = data
    }

    protected open fun createAdapter() = MultiViewTypeAdapter(SpinnerCallback(this))

    fun showDialog() {
        val adapter = createAdapter()
        adapter.setData(items)
        val search = EditText(context)
        search.hint = "جستجو"
        search.doAfterTextChanged { query -> adapter.setData(items.filter { it.value.contains(query.toString().trim()) }) }
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
        val close = Button(context)
        close.text = "بستن"
        close.setOnClickListener(ViewClickListener(this, closeKind))
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.addView(search)
        content.addView(list)
        content.addView(close)
        dialog = Dialog(context)
        dialog.setContentView(content)
        dialog.show()
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (resources.displayMetrics.heightPixels * 0.8).toInt())
    }

    /** A pick in mode 5 or 7: the item's value shows, its key is the tag, the dialog closes. */
    open fun select(item: KeyValuePair) {
        text = item.value
        tag = item.key
        error = null
        onItemSelected?.invoke(item)
        dialog.dismiss()
    }
}
