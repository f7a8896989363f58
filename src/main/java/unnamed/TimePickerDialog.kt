/*
 * Shows a dialog with two vertical, snapping wheels for choosing an hour and a minute. onCreate
 * inflates the layout, checks for the required child views, wraps them in a SelectTimeBinding and
 * runs setupRecycler on each wheel. Each wheel gets a TimeSelectListener tagged 0 for hours or 1
 * for minutes. selectedHour and selectedMinute both start at DEFAULT_VALUE. Submit closes the
 * dialog and passes these two values to presenter.result.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import contractor.barin.R
import contractor.ui.view.dialog.CenterLockLinearLayoutManager

class TimePickerDialog(
    context: Context,
    presenter: TimeSelectionHolder,
    val dialogTitle: String
) : Dialog(context) {

    companion object {
        /**
         * Used both as the starting selection and as the starting scroll position of both wheels.
         */
        const val DEFAULT_VALUE = 0
    }

    lateinit var binding: SelectTimeBinding

    var selectedHour: Int = DEFAULT_VALUE
    var selectedMinute: Int = DEFAULT_VALUE

    val presenter: TimeSelection = presenter
    // The ViewClickListener kind 6 API of the same dialog
    val listener: TimeSelection? get() = presenter
    val hour get() = selectedHour
    val minute get() = selectedMinute

    /**
     * Gives the wheel a vertical CenterLockLinearLayoutManager that is not reversed. A
     * LinearSnapHelper settles each scroll with one item aligned, and a ScrollListener that
     * receives both the snap helper and the TimeSelectListener is added.
     */
    fun setupRecycler(recyclerView: RecyclerView, list: List<String>, listener: TimeSelectListener) {
        recyclerView.layoutManager = CenterLockLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = TimeWheelAdapter(list)
        recyclerView.setHasFixedSize(true)

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)

        val scrollListener = ScrollListener(snapHelper, listener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with a null parent, so the root's layout params are not applied here; the
        // window's setLayout call below sets the width instead.
        val view: View = LayoutInflater.from(context).inflate(R.layout.select_time_dialog, null, false)

        // Reports a view the inflated layout does not contain
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each required child is looked up in the inflated tree. A missing one throws a
        // NullPointerException naming its resource.
        val btnSubmit = ViewUtils.findChildViewById(R.id.btnSubmit, view) as AppCompatButton?
            ?: throw missingView(R.id.btnSubmit)
        val recyclerHour = ViewUtils.findChildViewById(R.id.recyclerHour, view) as RecyclerView?
            ?: throw missingView(R.id.recyclerHour)
        val recyclerMinute = ViewUtils.findChildViewById(R.id.recyclerMinute, view) as RecyclerView?
            ?: throw missingView(R.id.recyclerMinute)
        val txtTitle = ViewUtils.findChildViewById(R.id.txtTitle, view) as TextView?
            ?: throw missingView(R.id.txtTitle)
        // The layout's root must be a LinearLayoutCompat, or this cast throws.
        val root = view as LinearLayoutCompat
        binding = SelectTimeBinding(root, btnSubmit, recyclerHour, recyclerMinute, txtTitle)

        setContentView(root)

        window?.apply {
            setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Replaces the dialog window's default background with a transparent one.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }


        setupRecycler(binding.recyclerHour, TimeValues.hours, TimeSelectListener(this, 0))
        setupRecycler(binding.recyclerMinute, TimeValues.minutes, TimeSelectListener(this, 1))

        // Both wheels start at position 0, matching the initial selectedHour and selectedMinute.
        binding.recyclerHour.scrollToPosition(DEFAULT_VALUE)
        binding.recyclerMinute.scrollToPosition(DEFAULT_VALUE)

        // Dismisses first, then reports the current selectedHour and selectedMinute to the
        // presenter.
        binding.btnSubmit.setOnClickListener {
            dismiss()
            presenter.result(selectedHour, selectedMinute)
        }

        binding.txtTitle.text = dialogTitle
    }
}
