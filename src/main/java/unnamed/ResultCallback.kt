/*
 * Routes results from several screens and tasks through one callback object whose integer kind
 * picks the handler, with target and extra cast to whatever that kind expects. invoke(Any?) is the
 * entry point. Kind 0 splits paging load states across two adapters, kind 13 forwards an action
 * into a shared flow, and kinds 5 to 12 pass an ApiResult to handleResult. Every other kind passes
 * a Throwable to the invoke(Throwable) overload, which cancels work, removes a posted Runnable or
 * calls dispatch on a Dispatcher. handleResult switches among an empty view, a list view and a
 * loading view on the target screen, shows a toast on most failures and updates an adapter on
 * success. Several branches read or change page and canLoadMore on the screen, so that paging
 * state is shared with this callback, and a target of the wrong type for its kind fails at the
 * first cast.
 */
package unnamed

import android.os.CancellationSignal
import android.view.View
import android.widget.Toast

import androidx.lifecycle.viewModelScope

import contractor.data.model.GetRedressFollowUpForFreeGoodByDriver
import contractor.data.model.GetRedressFollowUpForFreeGoodByDriverDatum
import contractor.data.model.GetRedressForFreeGoodByDriver
import contractor.data.model.RedressDataResponse
import contractor.data.model.WalletList
import contractor.data.remote.ApiResult
import contractor.dataModel.MessageResponse
import contractor.ui.view.activity.DetailsRedressActivity
import contractor.ui.view.fragment.MessagesFragment
import contractor.ui.view.fragment.WalletFragment
import contractor.ui.viewModel.AdaptiveBillsViewModel

import kotlinx.coroutines.launch

// Shared callback: kind selects which screen or task the captured target and extra belong to.
class ResultCallback(
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : (Any?) -> Unit {

    /**
     * Every cast on value in this method is to a non-null type, so a null value or a value of the
     * wrong type throws as soon as its branch runs. The class never checks at construction that
     * kind, target and extra agree; that is only found out here.
     */
    override fun invoke(value: Any?) {
        // This is the first of two switches on kind. Kinds 5 to 12 are checked again inside
        // handleResult, so a new screen kind has to be added in both places.
        when (kind) {
            0 -> {
                // The refresh state goes to the target adapter and the append state to the extra
                // adapter, so one adapter follows full reloads and the other follows the loading
                // of further pages. The prepend state is not forwarded anywhere.
                val states = value as androidx.paging.CombinedLoadStates
                (target as LoadingStateAdapter).loadState = states.refresh
                (extra as LoadingStateAdapter).loadState = states.append
            }
            4 -> {
                // The cast to Throwable makes Kotlin pick the invoke(Throwable) overload as the
                // more specific match. Without the cast, the call would resolve back to
                // invoke(Any?) and recurse without end.
                invoke(value as Throwable)
            }
            5 -> {
                // Kinds 5 through 12 all take this same path. handleResult switches on kind again
                // to choose the screen and the views to change.
                handleResult(value as ApiResult)
            }
            6 -> {
                handleResult(value as ApiResult)
            }
            7 -> {
                handleResult(value as ApiResult)
            }
            8 -> {
                handleResult(value as ApiResult)
            }
            9 -> {
                handleResult(value as ApiResult)
            }
            10 -> {
                handleResult(value as ApiResult)
            }
            11 -> {
                handleResult(value as ApiResult)
            }
            12 -> {
                // Kind 12 has no case of its own in handleResult and lands in that method's else
                // branch, which drives the wallet screen.
                handleResult(value as ApiResult)
            }
            13 -> {
                // emit is a suspending call, so it runs in a coroutine launched in the view
                // model's scope rather than on the caller's thread. If that scope is cancelled
                // while emit is suspended, the action is dropped.
                val action = value as BillsAction
                (target as AdaptiveBillsViewModel).viewModelScope.launch {
                    (extra as kotlinx.coroutines.flow.MutableSharedFlow<Any?>).emit(action)
                }
            }
            14 -> {
                // This is the same overload hop as kind 4. Here it reaches the branch that works
                // on a DelayedView.
                invoke(value as Throwable)
            }
            else -> {
                // Any kind not listed above, including negative kinds and kinds 1 to 3, expects a
                // non-null Throwable and ends in the Dispatcher branch of invoke(Throwable).
                invoke(value as Throwable)
            }
        }
    }

    /**
     * This overload is reached from invoke(Any?) for kind 4, kind 14 and every unlisted kind. It
     * performs one teardown or hand-off step chosen by kind, using only the objects captured in
     * target and extra.
     */
    fun invoke(error: Throwable) {
        when (kind) {
            // Cancels both the platform CancellationSignal and the coroutine Job. The Job is
            // cancelled with a null cause, so it gets the default cancellation exception.
            4 -> {
                (target as CancellationSignal).cancel()
                (extra as kotlinx.coroutines.Job).cancel(null)
            }
            // Removes the Runnable held in extra from the view's message queue, so a pending post
            // of it does not run. If it already ran or was never posted, this has no effect.
            14 -> {
                (target as DelayedView).view.removeCallbacks(extra as Runnable)
            }
            else -> {
                (target as Dispatcher).dispatch(extra)
            }
        }
    }

    /**
     * Maps each ApiResult state to one arrangement of the target screen's three views. Loading
     * shows only the loading view, a failure shows only the empty view, and a success fills the
     * adapter and shows either the list or the empty view. Result types that match no branch
     * change nothing.
     */
    fun handleResult(result: ApiResult) {
        when (kind) {
            // Kind 5 drives DetailsRedressActivity through its binding, with a RedressAdapter as
            // extra.
            5 -> {
                when (result) {
                    is ApiIdle -> {
                    }
                    is ApiError -> {
                        // The error text is built as "#", then the code, a colon and the message.
                        // For example, code 404 with message Not found gives the toast text #404:
                        // Not found.
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        val activity = (target as DetailsRedressActivity)
                        Toast.makeText(activity, t, Toast.LENGTH_LONG).show()
                        // On a server error, the empty layout is the only one of the three views
                        // left visible.
                        activity.binding.emptyLayout.visibility = View.VISIBLE
                        activity.binding.recyclerView.visibility = View.GONE
                        activity.binding.shimmer.visibility = View.GONE
                    }
                    is ApiLoading -> {
                        // While loading, only the shimmer placeholder is visible. The list and the
                        // empty layout stay hidden until a later result arrives.
                        val activity = (target as DetailsRedressActivity)
                        activity.binding.emptyLayout.visibility = View.GONE
                        activity.binding.recyclerView.visibility = View.GONE
                        activity.binding.shimmer.visibility = View.VISIBLE
                    }
                    is ApiNetworkError -> {
                        val activity = (target as DetailsRedressActivity)
                        // Unlike the error toast, this text has no leading # and labels the
                        // message. For example, code 0 with message timeout gives 0 message:
                        // timeout.
                        Toast.makeText(activity, "${result.code} message: ${result.message}", Toast.LENGTH_LONG).show()
                        activity.binding.emptyLayout.visibility = View.VISIBLE
                        activity.binding.recyclerView.visibility = View.GONE
                        activity.binding.shimmer.visibility = View.GONE
                    }
                    is SuccessResult -> {
                        // The list is forced non-null on the next line, so a success with a null
                        // body or a null data list throws there.
                        val data = (result.data as GetRedressFollowUpForFreeGoodByDriver?)?.data
                        if (data!!.isEmpty()) {
                            val activity = target as DetailsRedressActivity
                            activity.binding.shimmer.visibility = View.GONE
                            activity.binding.recyclerView.visibility = View.VISIBLE
                            // An empty later page keeps the rows already in the adapter and leaves
                            // the empty layout in whatever state it had. Only page 1 calls
                            // clearData and switches to the empty layout.
                            if (activity.page == 1) {
                                (extra as RedressAdapter).clearData()
                                activity.binding.emptyLayout.visibility = View.VISIBLE
                                activity.binding.recyclerView.visibility = View.GONE
                            }
                        } else {
                            val activity = target as DetailsRedressActivity
                            // On page 1 the adapter is cleared before addData, while later pages
                            // call addData without clearing. The page value is read here but never
                            // advanced by this branch.
                            if (activity.page == 1) {
                                (extra as RedressAdapter).clearData()
                            }
                            (extra as RedressAdapter).addData(data as ArrayList<GetRedressFollowUpForFreeGoodByDriverDatum>)
                            activity.binding.emptyLayout.visibility = View.GONE
                            activity.binding.recyclerView.visibility = View.VISIBLE
                            activity.binding.shimmer.visibility = View.GONE
                        }
                    }
                }
            }
            // Kind 6 drives CompaniesFragment, whose views are named emptyView, contentView and
            // loadingView, with a MultiViewTypeAdapter as extra.
            6 -> {
                when (result) {
                    is ApiError -> {
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        val fragment = (target as CompaniesFragment)
                        Toast.makeText(fragment.requireContext(), t, Toast.LENGTH_LONG).show()
                        fragment.binding.emptyView.visibility = View.VISIBLE
                        fragment.binding.loadingView.visibility = View.GONE
                        fragment.binding.contentView.visibility = View.GONE
                    }
                    is ApiLoading -> {
                        val fragment = target as CompaniesFragment
                        fragment.binding.emptyView.visibility = View.GONE
                        fragment.binding.contentView.visibility = View.GONE
                        fragment.binding.loadingView.visibility = View.VISIBLE
                    }
                    is ApiNetworkError -> {
                        (target as CompaniesFragment).let {
                            // The network-error toast shows a fixed string held in the code
                            // instead of the result's code and message.
                            Toast.makeText(
                                it.requireContext(),
                                "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631",
                                Toast.LENGTH_LONG
                            ).show()
                            it.binding.emptyView.visibility = View.VISIBLE
                            it.binding.loadingView.visibility = View.GONE
                            it.binding.contentView.visibility = View.GONE
                        }
                    }
                    is SuccessResult -> {
                        // The data must be a non-null List, or the cast throws. This kind passes
                        // the whole result to setData and never reads page or canLoadMore.
                        val body = result.data!! as List<Any?>
                        if (body.isEmpty()) {
                            (extra as MultiViewTypeAdapter).setData(emptyList())
                            (target as CompaniesFragment).let {
                                it.binding.emptyView.visibility = View.VISIBLE
                                it.binding.loadingView.visibility = View.GONE
                                it.binding.contentView.visibility = View.GONE
                            }
                        } else {
                            (extra as MultiViewTypeAdapter).setData(body)
                            (target as CompaniesFragment).let {
                                it.binding.emptyView.visibility = View.GONE
                                it.binding.contentView.visibility = View.VISIBLE
                                it.binding.loadingView.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            // Kind 7 drives AdaptiveBillsFragment with a BillAdapter as extra, and it pages
            // through results using the fragment's page and canLoadMore.
            7 -> {
                when (result) {
                    is ApiError -> {
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        val fragment = (target as AdaptiveBillsFragment)
                        Toast.makeText(fragment.requireContext(), t, Toast.LENGTH_LONG).show()
                        fragment.binding.emptyLayout.visibility = View.VISIBLE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.GONE
                    }
                    is ApiLoading -> {
                        val fragment = (target as AdaptiveBillsFragment)
                        fragment.binding.emptyLayout.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.VISIBLE
                    }
                    is ApiNetworkError -> {
                        (target as AdaptiveBillsFragment).let {
                            Toast.makeText(
                                it.requireContext(),
                                "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631",
                                Toast.LENGTH_LONG
                            ).show()
                            it.binding.emptyLayout.visibility = View.VISIBLE
                            it.binding.recyclerView.visibility = View.GONE
                            it.binding.shimmer.visibility = View.GONE
                        }
                    }
                    is SuccessResult -> {
                        val body = result.data!! as List<Any?>
                        (target as AdaptiveBillsFragment).let {
                            // items and canLoadMore are written before the empty check. So an
                            // empty result still stores an empty items list, and canLoadMore stays
                            // true unless the page is 1.
                            it.items = body
                            it.canLoadMore = true
                            it.binding.shimmer.visibility = View.GONE
                        }
                        if (body.isEmpty()) {
                            val fragment = (target as AdaptiveBillsFragment)
                            // Example: if page 3 returns no rows, the list stays visible and
                            // canLoadMore stays true from above. If page 1 returns no rows, the
                            // adapter is cleared, the empty layout is shown and canLoadMore
                            // becomes false.
                            if (fragment.page == 1) {
                                (extra as BillAdapter).clearData()
                                fragment.binding.emptyLayout.visibility = View.VISIBLE
                                fragment.binding.recyclerView.visibility = View.GONE
                                fragment.canLoadMore = false
                            } else {
                                fragment.binding.shimmer.visibility = View.GONE
                                fragment.binding.recyclerView.visibility = View.VISIBLE
                            }
                        } else {
                            // Kinds 8 and 9 call addData, but this branch hands a non-empty page
                            // to setData. The result is cast to ArrayList, so any other List type
                            // throws.
                            val fragment = (target as AdaptiveBillsFragment)
                            (extra as BillAdapter).setData(body as ArrayList<Any?>)
                            fragment.binding.emptyLayout.visibility = View.GONE
                            fragment.binding.recyclerView.visibility = View.VISIBLE
                            // The page number advances only after a non-empty success, so after an
                            // error or an empty page the next request uses the same number. For
                            // example, page 1 with rows moves page to 2.
                            fragment.page += 1
                            fragment.canLoadMore = true
                        }
                    }
                }
            }
            // Kind 8 drives BillsPageFragment with a MultiViewTypeAdapter as extra. It follows the
            // same paging rules as kind 7 but calls addData for non-empty pages.
            8 -> {
                when (result) {
                    is ApiError -> {
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        val fragment = (target as BillsPageFragment)
                        Toast.makeText(fragment.requireContext(), t, Toast.LENGTH_LONG).show()
                        fragment.binding.emptyLayout.visibility = View.VISIBLE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.GONE
                    }
                    is ApiLoading -> {
                        val fragment = (target as BillsPageFragment)
                        fragment.binding.emptyLayout.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.VISIBLE
                    }
                    is ApiNetworkError -> {
                        (target as BillsPageFragment).let {
                            Toast.makeText(
                                it.requireContext(),
                                "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631",
                                Toast.LENGTH_LONG
                            ).show()
                            it.binding.emptyLayout.visibility = View.VISIBLE
                            it.binding.recyclerView.visibility = View.GONE
                            it.binding.shimmer.visibility = View.GONE
                        }
                    }
                    is SuccessResult -> {
                        (target as BillsPageFragment).binding.shimmer.visibility = View.GONE
                        // Every success sets a new RetryListener built from this fragment and 1 on
                        // the add button. Because setOnClickListener keeps only the last listener,
                        // the button never stacks listeners.
                        val body = result.data!! as List<Any?>
                        (target as BillsPageFragment).items = body
                        (target as BillsPageFragment).binding.addButton.setOnClickListener(RetryListener((target as BillsPageFragment), 1))
                        (target as BillsPageFragment).canLoadMore = true
                        // An empty page behaves as in kind 7: on page 1 it clears the adapter and
                        // stops loading more, and on later pages it only keeps the list visible.
                        if (body.isEmpty()) {
                            val fragment = (target as BillsPageFragment)
                            if (fragment.page == 1) {
                                (extra as MultiViewTypeAdapter).clearData()
                                fragment.binding.emptyLayout.visibility = View.VISIBLE
                                fragment.binding.recyclerView.visibility = View.GONE
                                fragment.canLoadMore = false
                            } else {
                                fragment.binding.shimmer.visibility = View.GONE
                                fragment.binding.recyclerView.visibility = View.VISIBLE
                            }
                        } else {
                            (extra as MultiViewTypeAdapter).addData(body as ArrayList<Any?>)
                            (target as BillsPageFragment).binding.emptyLayout.visibility = View.GONE
                            (target as BillsPageFragment).binding.recyclerView.visibility = View.VISIBLE
                            (target as BillsPageFragment).page += 1
                            (target as BillsPageFragment).canLoadMore = true
                        }
                    }
                }
            }
            // Kind 9 mirrors kind 8 for ListPagerFragment. The differences are that the add button
            // gets a RefreshListener and that canLoadMore is set before items.
            9 -> {
                when (result) {
                    is ApiError -> {
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        val fragment = (target as ListPagerFragment)
                        Toast.makeText(fragment.requireContext(), t, Toast.LENGTH_LONG).show()
                        fragment.binding.emptyLayout.visibility = View.VISIBLE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.GONE
                    }
                    is ApiLoading -> {
                        val fragment = (target as ListPagerFragment)
                        fragment.binding.emptyLayout.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.VISIBLE
                    }
                    is ApiNetworkError -> {
                        (target as ListPagerFragment)
                            .let {
                                Toast.makeText(
                                    it.requireContext(),
                                    "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631",
                                    Toast.LENGTH_LONG
                                ).show()
                                it.binding.emptyLayout.visibility = View.VISIBLE
                                it.binding.recyclerView.visibility = View.GONE
                                it.binding.shimmer.visibility = View.GONE
                            }
                    }
                    is SuccessResult -> {
                        (target as ListPagerFragment).binding.shimmer.visibility = View.GONE
                        // Non-empty pages go through addData after a cast to ArrayList, then page
                        // advances by one. A page that fails or comes back empty keeps its number.
                        val body = result.data!! as List<Any?>
                        (target as ListPagerFragment).canLoadMore = true
                        (target as ListPagerFragment).items = body
                        (target as ListPagerFragment).binding.addButton.setOnClickListener(RefreshListener((target as ListPagerFragment), 1))
                        if (body.isEmpty()) {
                            val fragment = (target as ListPagerFragment)
                            if (fragment.page == 1) {
                                (extra as MultiViewTypeAdapter).clearData()
                                fragment.binding.emptyLayout.visibility = View.VISIBLE
                                fragment.binding.recyclerView.visibility = View.GONE
                                fragment.canLoadMore = false
                            } else {
                                fragment.binding.shimmer.visibility = View.GONE
                                fragment.binding.recyclerView.visibility = View.VISIBLE
                            }
                        } else {
                            (extra as MultiViewTypeAdapter).addData(body as ArrayList<Any?>)
                            (target as ListPagerFragment).binding.emptyLayout.visibility = View.GONE
                            (target as ListPagerFragment).binding.recyclerView.visibility = View.VISIBLE
                            (target as ListPagerFragment).page += 1
                            (target as ListPagerFragment).canLoadMore = true
                        }
                    }
                }
            }
            // Kind 10 drives MessagesFragment and shows no toast for either failure state; both
            // failures just show the empty layout.
            10 -> {
                when (result) {
                    is ApiIdle -> {
                    }
                    is ApiError -> {
                        (target as MessagesFragment).let {
                            it.binding.emptyLayout.visibility = View.VISIBLE
                            it.binding.recyclerView.visibility = View.GONE
                            it.binding.shimmer.visibility = View.GONE
                        }
                    }
                    is ApiLoading -> {
                        (target as MessagesFragment).let {
                            it.binding.emptyLayout.visibility = View.GONE
                            it.binding.recyclerView.visibility = View.GONE
                            it.binding.shimmer.visibility = View.VISIBLE
                        }
                    }
                    is ApiNetworkError -> {
                        (target as MessagesFragment).let {
                            it.binding.emptyLayout.visibility = View.VISIBLE
                            it.binding.recyclerView.visibility = View.GONE
                            it.binding.shimmer.visibility = View.GONE
                        }
                    }
                    is SuccessResult -> {
                        // notifications is forced non-null on the next line. A non-empty list is
                        // read again from result.data and wrapped in WrappedList before it reaches
                        // setData.
                        val notifications = (result.data!! as MessageResponse).notifications
                        if (notifications!!.isEmpty()) {
                            (target as MessagesFragment).let {
                                it.binding.emptyLayout.visibility = View.VISIBLE
                                it.binding.recyclerView.visibility = View.GONE
                                it.binding.shimmer.visibility = View.GONE
                            }
                        } else {
                            (extra as MultiViewTypeAdapter).setData(WrappedList((result.data as MessageResponse).notifications))
                            (target as MessagesFragment).let {
                                it.binding.emptyLayout.visibility = View.GONE
                                it.binding.recyclerView.visibility = View.VISIBLE
                                it.binding.shimmer.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            // Kind 11 drives ComplaintsFragment. It uses emptyView, contentView and loadingView,
            // and it pages by clearing on page 1 and calling addData on every non-empty page.
            11 -> {
                when (result) {
                    is ApiIdle -> {
                    }
                    is ApiError -> {
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        // The error toast uses the same #code: message format as the other kinds,
                        // then shows only emptyView.
                        val fragment = (target as ComplaintsFragment)
                        Toast.makeText(fragment.requireContext(), t, Toast.LENGTH_LONG).show()
                        fragment.binding.let {
                            it.emptyView.visibility = View.VISIBLE
                            it.contentView.visibility = View.GONE
                            it.loadingView.visibility = View.GONE
                        }
                    }
                    is ApiLoading -> {
                        (target as ComplaintsFragment).binding.let {
                            it.emptyView.visibility = View.GONE
                            it.contentView.visibility = View.GONE
                            it.loadingView.visibility = View.VISIBLE
                        }
                    }
                    is ApiNetworkError -> {
                        // A network failure shows the same fixed toast text as kinds 6 to 9 and
                        // then shows only emptyView.
                        val fragment = (target as ComplaintsFragment)
                        Toast.makeText(
                            fragment.requireContext(),
                            "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631",
                            Toast.LENGTH_LONG
                        ).show()
                        fragment.binding.let {
                            it.emptyView.visibility = View.VISIBLE
                            it.contentView.visibility = View.GONE
                            it.loadingView.visibility = View.GONE
                        }
                    }
                    is SuccessResult -> {
                        // The body may be null, but the data list is forced non-null on the next
                        // line, so a missing body or a missing list throws there.
                        val body = (result.data) as GetRedressForFreeGoodByDriver?
                        val data = body?.data
                        // Any empty result turns canLoadMore off, whatever the page, unlike kinds
                        // 7 to 9 where only page 1 does. The content view is shown first and then
                        // hidden again on page 1 in favour of the empty view.
                        if (data!!.isEmpty()) {
                            val fragment = (target as ComplaintsFragment)
                            fragment.canLoadMore = false
                            fragment.binding.loadingView.visibility = View.GONE
                            fragment.binding.contentView.visibility = View.VISIBLE
                            if (fragment.page == 1) {
                                (extra as MultiViewTypeAdapter).clearData()
                                fragment.binding.emptyView.visibility = View.VISIBLE
                                fragment.binding.contentView.visibility = View.GONE
                            }
                        } else {
                            val fragment = (target as ComplaintsFragment)
                            // A non-empty first page clears old rows. Any non-empty page sets
                            // canLoadMore to true, and the new rows are appended.
                            if (fragment.page == 1) {
                                fragment.canLoadMore = true
                                (extra as MultiViewTypeAdapter).clearData()
                            } else {
                                fragment.canLoadMore = true
                            }
                            (extra as MultiViewTypeAdapter).addData(data as ArrayList<RedressDataResponse>)
                            // The page number is not advanced in this branch, unlike kinds 7 to 9.
                            fragment.binding.emptyView.visibility = View.GONE
                            fragment.binding.contentView.visibility = View.VISIBLE
                            fragment.binding.loadingView.visibility = View.GONE
                        }
                    }
                }
            }
            else -> {
                // This branch is reached by kind 12 from invoke, and by any other kind passed to
                // handleResult directly. It drives WalletFragment with a DataAdapter as extra.
                when (result) {
                    is ApiError -> {
                        var t = "#"
                        t += result.code
                        t += ": "
                        t += result.message
                        val fragment = (target as WalletFragment)
                        // The error toast uses the same #code: message format, then only the empty
                        // layout stays visible.
                        Toast.makeText(fragment.requireContext(), t, Toast.LENGTH_LONG).show()
                        fragment.binding.emptyLayout.visibility = View.VISIBLE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.GONE
                    }
                    is ApiLoading -> {
                        val fragment = (target as WalletFragment)
                        fragment.binding.emptyLayout.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.VISIBLE
                    }
                    is ApiNetworkError -> {
                        // A network failure shows the same fixed toast text used by the other
                        // fragment kinds, then only the empty layout stays visible.
                        val fragment = (target as WalletFragment)
                        Toast.makeText(
                            fragment.requireContext(),
                            "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631",
                            Toast.LENGTH_LONG
                        ).show()
                        fragment.binding.emptyLayout.visibility = View.VISIBLE
                        fragment.binding.recyclerView.visibility = View.GONE
                        fragment.binding.shimmer.visibility = View.GONE
                    }
                    is SuccessResult -> {
                        // The data must be a non-null WalletList, or the cast throws. This kind
                        // reads no page or canLoadMore value, so each result is handled as one
                        // complete list.
                        val body = result.data!! as WalletList
                        // An empty list calls setItems with an empty list but leaves the wallet,
                        // blocked and total texts as they were. Those texts are written only in
                        // the non-empty branch.
                        if (body.data.isEmpty()) {
                            (extra as DataAdapter).setItems(emptyList())
                            (target as WalletFragment).binding.emptyLayout.visibility =
                                    View.VISIBLE
                            (target as WalletFragment).binding.recyclerView.visibility =
                                    View.GONE
                            (target as WalletFragment).binding.shimmer.visibility =
                                    View.GONE
                        } else {
                            (extra as DataAdapter).setItems(body.data)
                            (target as WalletFragment).binding.emptyLayout.visibility =
                                    View.GONE
                            (target as WalletFragment).binding.recyclerView.visibility =
                                    View.VISIBLE
                            (target as WalletFragment).binding.shimmer.visibility =
                                    View.GONE
                            // wallet and blocked are each optional: a null leaves its text
                            // unchanged, and a present value goes through toLong before
                            // CurrencyFormat.formatter. The total is then set as it arrives,
                            // without that formatting.
                            if (body.wallet != null) {
                                (target as WalletFragment).binding.walletText.setText(
                                    CurrencyFormat.formatter.format(body.wallet!!.toLong())
                                )
                            }
                            if (body.blocked != null) {
                                (target as WalletFragment).binding.blockedText.setText(
                                    CurrencyFormat.formatter.format(
                                        body.blocked!!.toLong()
                                    )
                                )
                            }
                            (target as WalletFragment).binding.totalText.setText(body.total)
                        }
                    }
                }
            }
        }
    }
}
