/*
 * Reacts to RecyclerView scrolls in one of several ways chosen by the action code. Each branch
 * casts target to its own type, so a mismatched pair throws ClassCastException on the first
 * scroll. The fast-scroller branch works out which bars fit, sizes and places their thumbs from
 * scroll offsets and ranges, and updates the scroller's state. Every other branch is
 * endless-scroll paging. On a downward scroll with the target's isLoading flag set, it checks
 * whether the last loaded item is on screen, clears the flag, and requests the next page from the
 * target's view model or from the target itself.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import contractor.ui.view.activity.WalletActivity
import kotlinx.coroutines.launch

/**
 * Scroll listener used by FastScroller and pagination logic.
 *
 * @property target the object whose scroll state is updated
 * @property action identifier of the action to perform
 */
class ScrollHandler(
    val target: Any,
    val action: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (action) {
            ACTION_FAST_SCROLLER -> {
                val scroller = target as FastScroller
                val offsetX = recyclerView.computeHorizontalScrollOffset()
                val offsetY = recyclerView.computeVerticalScrollOffset()
                val rangeY = scroller.recyclerView.computeVerticalScrollRange()
                val trackHeight = scroller.viewHeight
                val minSize = scroller.minViewSize
                // A bar shows only when the track is at least minViewSize and the content is
                // longer than the track, so rangeY exceeds trackHeight wherever it is divided by
                // below.
                val showVertical = trackHeight >= minSize && rangeY - trackHeight > 0
                scroller.verticalVisible = showVertical
                val rangeX = scroller.recyclerView.computeHorizontalScrollRange()
                val trackWidth = scroller.viewWidth
                val showHorizontal = trackWidth >= minSize && rangeX - trackWidth > 0
                scroller.horizontalVisible = showHorizontal

                // With no bar to show, the state is forced to 0, and setState is called only when
                // the state differs.
                if (!showVertical && !showHorizontal) {
                    if (scroller.state != 0) {
                        scroller.setState(0)
                    }
                } else {
                    if (showVertical) {
                        // Maps the middle of the viewport into track space: offsetY 500,
                        // trackHeight 1000 and rangeY 4000 give (500 + 500) * 1000 / 4000 = 250.
                        scroller.verticalThumbPosition = ((offsetY +
                            trackHeight.toFloat() / 2f) * trackHeight / rangeY).toInt()
                        // Integer share of the visible content, capped at the track length: 1000 *
                        // 1000 / 4000 = 250.
                        scroller.verticalThumbLength =
                            (trackHeight * trackHeight / rangeY).coerceAtMost(trackHeight)
                    }
                    // Reads the flag set just above, so it equals showHorizontal; the same
                    // formulas are applied on the x axis.
                    if (scroller.horizontalVisible) {
                        scroller.horizontalThumbPosition = ((offsetX +
                            trackWidth.toFloat() / 2f) * trackWidth / rangeX).toInt()
                        scroller.horizontalThumbLength =
                            (trackWidth * trackWidth / rangeX).coerceAtMost(trackWidth)
                    }
                    // Moves state 0 to 1 and keeps 1; any other state value is left untouched
                    // here.
                    if (scroller.state == 0 || scroller.state == 1) {
                        scroller.setState(1)
                    }
                }
            }
            ACTION_WALLET -> {
                val v = target as WalletActivity
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls can reach the end of the list, so upward scrolls and zero
                // dy are skipped.
                if (dy > 0) {
                    v.visibleItemCount = v.layoutManager!!.childCount
                    v.totalItemCount = v.layoutManager!!.itemCount
                    val firstPosition = v.layoutManager!!.findFirstVisibleItemPosition()
                    // Fires once the last loaded item is visible: 10 children shown from position
                    // 40 with 50 items gives 10 + 40 >= 50.
                    if (v.isLoading && v.visibleItemCount + firstPosition >= v.totalItemCount) {
                        // Cleared before requesting, so later scroll events skip this block until
                        // isLoading is set true again.
                        v.isLoading = false
                        // Returning here leaves isLoading false, so no wallet page loads while
                        // nationalCode stays null.
                        if (v.profile.nationalCode == null) return
                        // A missing phone throws at the !! check, while the token may be null and
                        // is passed on as is.
                        val phone = Config.getString("phone")!!
                        val token = Config.getString("token")
                        v.viewModel.value.loadWallet(phone, token)
                    }
                }
            }
            ACTION_BILLS -> {
                val v = target as AdaptiveBillsFragment
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    v.visibleItemCount = v.layoutManager!!.childCount
                    v.totalItemCount = v.layoutManager!!.itemCount
                    val firstPosition = v.layoutManager!!.findFirstVisibleItemPosition()
                    if (v.isLoading && v.visibleItemCount + firstPosition >= v.totalItemCount) {
                        v.isLoading = false
                        Log.v("...", "Last Item Wow !") //last item
                        val vm = v.viewModel()
                        val phone = Config.getString("phone")!!
                        // Unlike the wallet branch, both phone and token must be present or the !!
                        // check throws.
                        val token = Config.getString("token")!!
                        val status = v.param2
                        // The load is launched in the view model's scope, so this callback returns
                        // without waiting for it.
                        vm.viewModelScope.launch(
                            block = LoadBillsLambda(vm, phone, token, status, null)
                        )
                    }
                }
            }
            // Same paging check as the bills branch, using BillsPageFragment's own counters and
            // its param2 status.
            ACTION_BILLS_PAGE -> {
                val v = target as BillsPageFragment
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    v.visibleItemCount = v.layoutManager!!.childCount
                    v.totalItemCount = v.layoutManager!!.itemCount
                    val firstPosition = v.layoutManager!!.findFirstVisibleItemPosition()
                    if (v.isLoading && v.visibleItemCount + firstPosition >= v.totalItemCount) {
                        v.isLoading = false
                        Log.v("...", "Last Item Wow !") //last item
                        val vm = v.viewModel()
                        val phone = Config.getString("phone")!!
                        val token = Config.getString("token")!!
                        val status = v.param2
                        vm.viewModelScope.launch(
                            block = LoadBillsLambda(vm, phone, token, status, null)
                        )
                    }
                }
            }
            ACTION_PAGINATION_PAGER -> {
                val v = target as ListPagerFragment
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    v.visibleItemCount = v.layoutManager!!.childCount
                    v.totalItemCount = v.layoutManager!!.itemCount
                    val firstPosition = v.layoutManager!!.findFirstVisibleItemPosition()
                    if (v.isLoading && v.visibleItemCount + firstPosition >= v.totalItemCount) {
                        v.isLoading = false
                        // Paging is left to the fragment; this listener only detects the end of
                        // the list.
                        v.loadNextPage()
                    }
                }
            }
            else -> {
                // auth fragment pagination
                val v = target as ComplaintsFragment
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    v.visibleItemCount = v.layoutManager!!.childCount
                    v.totalItemCount = v.layoutManager!!.itemCount
                    val firstPosition = v.layoutManager!!.findFirstVisibleItemPosition()
                    if (v.isLoading && v.visibleItemCount + firstPosition >= v.totalItemCount) {
                        v.isLoading = false
                        Log.v("...", "Last Item Wow !") //last item
                        // The pre-increment stores and uses the next number: page 2 becomes 3, and
                        // page 3 is loaded.
                        val page = ++v.page
                        val pageResult = v.loadPage(page)
                        // Drops the handlers of earlier pages, so only this page's handler observes.
                        pageResult.removeObservers(v.viewLifecycleOwner)
                        // Attaches a fresh handler bound to this page number and the fragment's
                        // view lifecycle owner.
                        pageResult.observe(
                            v.viewLifecycleOwner,
                            ObserverAdapter(19, PageResultHandler(v, page))
                        )
                    }
                }
            }
        }
    }

    /**
     * Any action value not listed here, including negatives, selects the ComplaintsFragment
     * branch.
     */
    companion object {
        const val ACTION_FAST_SCROLLER = 0
        const val ACTION_WALLET = 1
        const val ACTION_BILLS = 2
        const val ACTION_BILLS_PAGE = 3
        const val ACTION_PAGINATION_PAGER = 4
    }
}
