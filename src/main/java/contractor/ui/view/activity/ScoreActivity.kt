/*
 * Collects a company score. onCreate builds one checkable chip per fixed reason and tag text. Each
 * chip adds or removes its text in selectedReasons or selectedTags as it is checked or unchecked.
 * The submit button hands the activity to ViewClickListener kind 4, and the rating bar and comment
 * are reachable through views().
 */
package contractor.ui.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import contractor.barin.R
import unnamed.ViewClickListener

// Scores a company (extras "CompanyUserId", "cargoId"): stars, reason and tag chips, comment;
// the submit button sends it (ViewClickListener kind 4).
class ScoreActivity : AppCompatActivity() {
    /**
     * Filled with chip texts in check order; onCreate relies on both lists being non-null.
     */
    var selectedReasons: MutableList<String>? = ArrayList()
    var selectedTags: MutableList<String>? = ArrayList()
    private lateinit var binding: ScoreBinding

    /**
     * Returns the binding; calling it before onCreate throws because binding is lateinit.
     */
    fun views() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScoreBinding(layoutInflater.inflate(R.layout.activity_score, null))
        setContentView(binding.root)
        addChips(binding.reasonGroup, REASONS, selectedReasons!!)
        addChips(binding.tagGroup, TAGS, selectedTags!!)
        binding.submitButton.setOnClickListener(ViewClickListener(this, 4))
    }

    private fun addChips(group: ChipGroup, texts: List<String>, selected: MutableList<String>) {
        for (text in texts) group.addView(Chip(this).apply {
            this.text = text
            isCheckable = true
            // Checking then unchecking a chip leaves the list as it was; remove drops the first
            // equal text.
            setOnCheckedChangeListener { _, checked -> if (checked) selected.add(text) else selected.remove(text) }
        })
    }

    companion object {
        /**
         * List order is the chip order in each group.
         */
        val REASONS = listOf("پرداخت به موقع", "برخورد محترمانه", "اطلاعات دقیق بار", "بارگیری سریع")
        val TAGS = listOf("خوش حساب", "منظم", "پیشنهاد می کنم")
    }
}

class ScoreBinding(val root: View) {
    val ratingBar: RatingBar = root.findViewById(R.id.ratingBar)
    val commentInput: EditText = root.findViewById(R.id.commentInput)
    val reasonGroup: ChipGroup = root.findViewById(R.id.reasonGroup)
    val tagGroup: ChipGroup = root.findViewById(R.id.tagGroup)
    val submitButton: View = root.findViewById(R.id.submitButton)
}
