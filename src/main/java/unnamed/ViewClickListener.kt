/*
 * Handles clicks by branching on kind. Cases 0–19 and the else branch each cast target to their
 * own type, so a mismatched target throws ClassCastException on click. Some cases only finish
 * activities or dismiss dialogs. Others build and send requests, reading phone and token from
 * Config. Most view-model calls sit in try/catch blocks that print any exception.
 */
package unnamed

import android.app.ProgressDialog
import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import contractor.barin.R
import contractor.ui.view.activity.CommentsActivity
import contractor.ui.view.activity.DetailsRedressActivity
import contractor.ui.view.activity.ScoreActivity
import contractor.ui.view.activity.ProfileEdit
import contractor.ui.view.fragment.LoadFragment
import contractor.ui.view.fragment.WalletFragment
import contractor.widget.ExpandableTextView
import contractor.widget.SearchableSpinner
import contractor.widget.SearchableSpinnerCheckbox
import contractor.widget.SearchableSpinnerCity
import contractor.widget.SearchableSpinnerIconsVehicle
import java.util.Objects

// Shared click listener; [kind] selects which action runs for [target].
class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
        override fun onClick(view: View) {
            when (kind) {
                0 -> {
                    // Reflection calls the picker's private header-toggle lambda with the clicked
                    // view. isAccessible must be set first. A missing method throws
                    // NoSuchMethodException, which is not caught here.
                    MaterialDatePicker::class.java.getDeclaredMethod("lambda\$initHeaderToggle\$0", View::class.java).apply { isAccessible = true }.invoke(target as MaterialDatePicker<*>, view)
                }

                1 -> {
                    val fragment = target as OptionsFragment
                    // The clicked view is both the context source and the popup's anchor.
                    val popupMenu: PopupMenuHelper = PopupMenuHelper(view.context, view)
                    popupMenu.setUp()
                    // A menu item chosen in the popup is handled by OptionsMenuItemListener with kind 13
                    // on the same fragment.
                    popupMenu.listener = OptionsMenuItemListener(
                        fragment,
                        13
                    )
                    // Shows the popup unless it is already showing; an anchor view is required.
                    val menuPopup = popupMenu.menuPopup
                    if (!menuPopup.isShowing()) {
                        if (menuPopup.anchorView == null) {
                            throw IllegalStateException("MenuPopupHelper cannot be used without an anchor")
                        }
                        // Zero offsets place the popup at its anchor's default position.
                        menuPopup.showPopup(0, 0, false, false)
                    }
                }

                2 -> {
                    (target as CommentsActivity).finish()
                }

                3 -> {
                    (target as DetailsRedressActivity).finish()
                }

                4 -> {
                    val target = target as ScoreActivity
                    // Both builders start empty. Each stays empty when its list is null or has no
                    // items.
                    var tags: StringBuilder = StringBuilder()
                    var reasons: StringBuilder = StringBuilder()
                    if (target.selectedTags != null && target.selectedTags!!.size > 0) {
                        var tagsList = target.selectedTags!!
                        val size = tagsList.size
                        for (i in 0 until size) {
                            // The first item seeds the builder and each later item is preceded by
                            // a comma: ["a","b","c"] becomes "a,b,c".
                            if (tags.length == 0) {
                                tagsList = target.selectedTags!!
                                tags = StringBuilder(tagsList[i])
                            } else {
                                tags.append(",")
                                tagsList = target.selectedTags!!
                                tags.append(tagsList[i])
                            }
                        }
                    }
                    // Reasons are joined the same way as tags, e.g. ["r1","r2"] becomes "r1,r2".
                    if (target.selectedReasons != null && target.selectedReasons!!.size > 0) {
                        var reasonsList = target.selectedReasons!!
                        val size = reasonsList.size
                        for (i in 0 until size) {
                            if (reasons.length == 0) {
                                reasonsList = target.selectedReasons!!
                                reasons = StringBuilder(reasonsList[i])
                            } else {
                                reasons.append(",")
                                reasonsList = target.selectedReasons!!
                                reasons.append(reasonsList[i])
                            }
                        }
                    }
                    // The progress dialog is shown before the request is built. ApiCallback
                    // receives both the dialog and the activity.
                    val dialog: ProgressDialog =
                        ProgressDialog(target, R.style.progressdialog)
                    // Throws NullPointerException before show() if the dialog has no window.
                    Objects.requireNonNull(dialog.window)
                    dialog.setMessage(target.getString(R.string.waiting))
                    dialog.show()
                    // The request needs intent extras holding CompanyUserId and cargoId;
                    // getExtras()!! throws without them. The reason field is reasons, then a
                    // comma, then tags: "r1" and "a,b" give "r1,a,b", and two empty lists give
                    // ",".
                    RetrofitProvider.retrofit().create(ApiClient::class.java)
                        .submitScore(
                            "example_client",
                            "API_SECRET_PLACEHOLDER",
                            Config.getString("phone"),
                            Config.getString("token"),
                            target.getIntent().getExtras()!!
                                .getString("CompanyUserId"),
                            target.getIntent().getExtras()!!.getString("cargoId"),
                            target.views().ratingBar.getRating().toString(),
                            reasons.toString() + "," + tags.toString(),
                            target.views().commentInput.getText().toString()
                        ).enqueue(ApiCallback(dialog, target))
                }

                // Runs the stored no-argument function and ignores its return value.
                5 -> {
                    (target as Function0<*>).invoke()
                }

                6 -> {
                    val dialog = target as TimePickerDialog
                    val listener = dialog.listener
                    if (listener != null) {
                        val hourValue = dialog.hour
                        // Pads single digits to two places: hour 7 gives "07", hour 12 stays "12",
                        // and minute 5 gives "05".
                        val hour: String = if (hourValue < 10) "0" + hourValue else hourValue.toString()
                        val minuteValue = dialog.minute
                        val minute: String = if (minuteValue < 10) "0" + minuteValue else minuteValue.toString()
                        listener.onTimeSelected(hour, minute)
                    }
                    // The dialog closes whether or not a listener was set.
                    dialog.dismiss()
                }

                7 -> {
                    (target as DialogHelper).showDialog()
                }

                8 -> {
                    val fragment = target as AdaptiveBillsFragment
                    // A null phone or token throws at "!!" inside the try, so only a stack trace
                    // is printed and no delete is requested.
                    try {
                        val viewModel = fragment.viewModel()
                        val phone = Config.getString("phone")
                        val token = Config.getString("token")
                        viewModel.deleteBidding(fragment.biddingId, phone!!, token!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                9 -> {
                    val fragment = target as DeleteBillDialog
                    // Uses the same guard as kind 8, but calls deleteCargo with the dialog's
                    // cargoId.
                    try {
                        val viewModel = fragment.viewModel()
                        val phone = Config.getString("phone")
                        val token = Config.getString("token")
                        viewModel.deleteCargo(fragment.cargoId, phone!!, token!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                10 -> {
                    val dialog = target as EditBillDialog
                    try {
                        // editBill takes token before phone, the reverse of the deleteBidding and
                        // deleteCargo calls. The note text comes from formBinding!!.input.
                        val viewModel = dialog.viewModel()
                        val token = Config.getString("token")
                        val phone = Config.getString("phone")
                        // A null token or phone throws at "!!", and the catch prints it, so no
                        // edit is sent.
                        viewModel.editBill(
                            dialog.billId,
                            dialog.cargoId,
                            token!!,
                            phone!!,
                            dialog.originProvince,
                            dialog.originCity,
                            dialog.destinationProvince,
                            dialog.destinationCity,
                            dialog.vehicleType,
                            dialog.cargoType,
                            dialog.weight,
                            dialog.price,
                            dialog.paymentType,
                            dialog.formBinding!!.input.getText().toString(),
                            dialog.loadingDate,
                            dialog.loadingTime,
                            dialog.unloadingDate,
                            dialog.senderName,
                            dialog.receiverName,
                            dialog.receiverPhone
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                11 -> {
                    val target = target as ProfileEdit
                    // Saving is delegated entirely to the activity's saveProfile.
                    target.saveProfile()
                }

                12 -> {
                    val target = target as ContractorBillsFragment
                    // Only isActive equal to 1 opens the sheet. A null value or any other number
                    // shows the inactive-account message.
                    if (target.data.isActive != null && target.data.isActive == 1) {
                        val eventCallback: BottomSheetListener =
                            BottomSheetListener(target, 1)
                        // The sheet gets the fragment's bills, cargoPosition and current isEdit
                        // flag, plus a BottomSheetListener of kind 1 for its events.
                        val content = AddAdaptiveBillBottomSheet(
                            eventCallback,
                            target.bills,
                            target.cargoPosition,
                            target.isEdit
                        )
                        // The sheet is added with an empty tag.
                        content.show(target.requireActivity().supportFragmentManager, "")
                        // Cleared after the first show, so sheets opened later are built with
                        // isEdit set to false.
                        target.isEdit = false
                    } else {
                        val context = target.requireContext()
                        val dialog = MessageDialog(
                            context,
                            "حساب کاربری شما غیرفعال می باشد",
                            "پروفایل خود را تکمیل و جهت فعال سازی با پشتیبانی تماس حاصل نمایید. 02100000000"
                        )
                        dialog.show()
                    }
                }

                13 -> {
                    // Uses the activity's fragment manager, so the replace acts on the host's
                    // nav_host_fragment container.
                    val supportFragmentManager = (target as MainNavigation).requireActivity().supportFragmentManager
                    // Transaction that puts a new LoadFragment into the navigation host.
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.nav_host_fragment, LoadFragment())
                    // commit() schedules the replace instead of running it at once.
                    transaction.commit()
                }

                14 -> {
                    val target = target as CompensationRequestDialog
                    try {
                        // The Config values go in without null checks. Any exception from building
                        // or sending the update is caught and printed.
                        target.viewModel()
                            .updateFreight(
                                Config.getString("phone"),
                                Config.getString("token"),
                                target.bidId,
                                target.freightId,
                                target.formBinding!!.input.getText().toString()
                            )
                    } catch (e: Exception) {
                        // This catch also covers a null formBinding, since formBinding!! throws
                        // inside the try.
                        e.printStackTrace()
                    }
                }

                15 -> {
                    val target = target as WalletFragment
                    // Each click creates and shows a new LoadingDialog, and no reference to it is
                    // kept.
                    LoadingDialog(target.requireContext()).show()
                }

                16 -> {
                    val textView: ExpandableTextView = target as ExpandableTextView
                    // The flag flips before refresh(), so refresh sees the new expanded state.
                    textView.isExpanded = !textView.isExpanded
                    textView.refresh()
                }

                // Kinds 17–19 and the else branch all close their spinner's dialog and differ only
                // in the spinner type.
                17 -> {
                    (target as SearchableSpinner).dialog.dismiss()
                }

                18 -> {
                    (target as SearchableSpinnerCheckbox).dialog.dismiss()
                }

                19 -> {
                    (target as SearchableSpinnerCity).dialog.dismiss()
                }

                else -> {
                    (target as SearchableSpinnerIconsVehicle).dialog.dismiss()
                }
            }
        }
    }
