/*
 * Routes each value from a flow to one screen or holder, chosen by the integer kind given at
 * construction. emit handles kinds 0, 1, 2 and 8 itself and passes every other value, cast to
 * ApiResult, to handleResult. Kinds 3 to 7 react to a network result on an OTP, profile-edit or
 * list screen, with separate branches for loading, network failure, success and API error. Kind 9
 * and any other number forward the result into a view model field. The target is stored as Any and
 * cast for each kind, so the target and the kind must match.
 */
package unnamed

import android.content.Intent
import android.util.Log
import android.widget.Toast

import contractor.data.model.Profile
import contractor.data.remote.ApiResult
import contractor.dataModel.user.ProfileResponse
import contractor.ui.view.activity.MainActivity
import contractor.ui.view.activity.OtpActivity
import contractor.ui.view.activity.ProfileEdit
import contractor.ui.viewModel.MessagesViewModel
import contractor.ui.viewModel.WalletViewModel

/**
 * target and kind stay fixed for the collector's lifetime. A target of the wrong type for its kind
 * fails with ClassCastException on the first value that reaches a branch that casts it, not at
 * construction.
 */
class ResultCollector(val target: Any, val kind: Int) : kotlinx.coroutines.flow.FlowCollector<Any?> {

    /**
     * The single-argument form fixes kind 0, so every value goes to the channel's send.
     */
    constructor(channel: kotlinx.coroutines.channels.SendChannel<Any?>) : this(channel, 0)

    /**
     * Each value is cast for its kind without a check, so a value of another type throws
     * ClassCastException; for example, kind 8 needs a Boolean, kind 1 needs Unit and kind 2 needs
     * a CollectedItem.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // send suspends while the channel has no room, so a slow receiver also slows the
            // collecting flow.
            0 -> (target as kotlinx.coroutines.channels.SendChannel<Any?>).send(value)
            1 -> (target as SignalTarget).signal(value as Unit)
            2 -> {
                val item = value as CollectedItem
                val holder = target as ContextHolder
                // emit suspends until the block finishes on the holder's context, so the next
                // value is not collected before then.
                kotlinx.coroutines.withContext(holder.context, CoroutineBlock(item, holder, null))
            }
            // Only true scrolls the list to its first row; false is dropped.
            8 -> if (value as Boolean) {
                val fragment = target as ScrollToTopTarget
                fragment.binding.recyclerView.scrollToPosition(0)
            }
            else -> handleResult(value as ApiResult)
        }
    }

    /**
     * Kinds 3 to 7 each test the result against ApiLoading, ApiNetworkError, SuccessResult and
     * ApiError in that order, and a result of any other subtype passes all four tests and does
     * nothing. These branches show toasts and write to views, so they must run on the main thread.
     */
    fun handleResult(result: ApiResult) {
        when (kind) {
            // Kind 3 serves OtpActivity's verify button, and a loading result starts its progress
            // animation.
            3 -> {
                // Only the failure branches call revertAnimation to reset the button. The success branch leaves
                // it alone because the activity then finishes.
                if (result is ApiLoading) {

                    val activity = target as OtpActivity

                    activity.binding.verifyButton.startAnimation()
                } else {
                    if (result is ApiNetworkError) {
                        val activity = target as OtpActivity
                        // A network failure shows a fixed long toast before the button is
                        // reverted.
                        Toast.makeText(
                            activity,
                            "خطا در ارتباط با سرور",
                            Toast.LENGTH_LONG
                        ).show()
                        // The two failure paths give revertAnimation different OtpActivityAction
                        // kinds: 4 here and 3 for an API error at the end of this branch.
                        activity.binding.verifyButton.revertAnimation(OtpActivityAction(activity, 4))
                    } else {
                        if (result is SuccessResult) {
                            // Every field reads the same nullable ProfileResponse. When data is
                            // null, the ids become "0", the text fields "" and mode and isActive
                            // 0, while the token comes from Config. name joins the first and last
                            // names with a space and trims the result, so first name X with no
                            // last name gives "X " and then "X", and two missing names give an
                            // empty string.
                            val profile = Profile(
                                contractorTokenID = (result.data as ProfileResponse?)?.contractorTokenID
                                    ?: "0",
                                idFromServer = ((result).data as ProfileResponse?)?.contractorTokenID
                                    ?: "0",
                                firstName = (result.data as ProfileResponse?)?.firstName ?: "",
                                lastName = (result.data as ProfileResponse?)?.lastName ?: "",
                                fatherName = (result.data as ProfileResponse?)?.fatherName ?: "",
                                nationalCode = (result.data as ProfileResponse?)?.nationalCode ?: "",
                                cityCode = (result.data as ProfileResponse?)?.cityCode ?: "",
                                cityName = (result.data as ProfileResponse?)?.cityName ?: "",
                                stateCode = (result.data as ProfileResponse?)?.stateCode ?: "",
                                stateName = (result.data as ProfileResponse?)?.stateName ?: "",
                                address = (result.data as ProfileResponse?)?.address ?: "",
                                mainBoss = (result.data as ProfileResponse?)?.mainBoss ?: "",
                                bossMobile = (result.data as ProfileResponse?)?.bossMobile ?: "",
                                coordinator = (result.data as ProfileResponse?)?.coordinator ?: "",
                                coordinatorMobile = (result.data as ProfileResponse?)?.coordinatorMobile
                                    ?: "",
                                phone = (result.data as ProfileResponse?)?.phone ?: "",
                                mobile = (result.data as ProfileResponse?)?.mobile ?: "",
                                fax = (result.data as ProfileResponse?)?.fax ?: "",
                                mail = (result.data as ProfileResponse?)?.mail ?: "",
                                website = (result.data as ProfileResponse?)?.website ?: "",
                                mode = (result.data as ProfileResponse?)?.mode?.toInt() ?: 0,
                                contractNumberJeyOil = (result.data as ProfileResponse?)?.contractNumberJeyOil
                                    ?: "",
                                contractNumberOilCompany = (result.data as ProfileResponse?)?.contractNumberOilCompany
                                    ?: "",
                                loadingLocationTitle = (result.data as ProfileResponse?)?.loadingLocationTitle
                                    ?: "",
                                loadingCityCode = (result.data as ProfileResponse?)?.loadingCityCode
                                    ?: "",
                                loadingCityName = (result.data as ProfileResponse?)?.loadingCityName
                                    ?: "",
                                loadingStateCode = (result.data as ProfileResponse?)?.loadingStateCode
                                    ?: "",
                                loadingStateName = (result.data as ProfileResponse?)?.loadingStateName
                                    ?: "",
                                postalCode = (result.data as ProfileResponse?)?.postalCode ?: "",
                                naverID = (result.data as ProfileResponse?)?.naverID ?: "",
                                code = (result.data as ProfileResponse?)?.code ?: "",
                                refCompanyID = (result.data as ProfileResponse?)?.refCompanyID ?: "",
                                token = Config.getString("token"),
                                isSubmittedMobile = (result.data as ProfileResponse?)?.isSubmittedMobile
                                    ?: "",
                                isSubmittedPhone = (result.data as ProfileResponse?)?.isSubmittedPhone
                                    ?: "",
                                isSubmittedAddress = (result.data as ProfileResponse?)?.isSubmittedAddress
                                    ?: "",
                                isSubmittedNationalCode = (result.data as ProfileResponse?)?.isSubmittedNationalCode
                                    ?: "",
                                isActive = (result.data as ProfileResponse?)?.isActive?.toInt() ?: 0,
                                descriptionContractor = (result.data as ProfileResponse?)?.descriptionContractor
                                    ?: "",
                                name = "${(result.data as ProfileResponse?)?.firstName ?: ""} ${
                                    (result.data as ProfileResponse?)?.lastName ?: ""
                                }".trim(),
                            )
                            val activity = target as OtpActivity
                            // The profile goes to registerUser before any navigation. The activity
                            // then finishes on every success, even when MainActivity was not
                            // started here.
                            activity.authViewModel.value.registerUser(profile)
                            Log.i("data", "otp : " + result.data)
                            // Kind 7 of ResultHandler may have opened MainActivity already (then finishing).
                            if (!activity.isFinishing) activity.startActivity(
                                Intent(
                                    activity,
                                    MainActivity::class.java
                                )
                            )
                            activity.finish()
                        } else {
                            if (result is ApiError) {
                                val activity = target as OtpActivity
                                // The message reads as "#code: message", for example code 404 with
                                // "Not found" gives "#404: Not found".
                                Toast.makeText(
                                    activity, "#" + result.code
                                            + ": " + result.message, Toast.LENGTH_LONG
                                ).show()
                                activity.binding.verifyButton.revertAnimation(OtpActivityAction(activity, 3))
                            }
                        }
                    }
                }
            }
            // Kind 4 fills the ProfileEdit form. Loading does nothing, and both failure kinds only
            // show a toast, so the fields keep their current contents.
            4 -> if (result is ApiLoading) {
            } else {
                if (result is ApiNetworkError) {
                    Toast.makeText(
                        (target as ProfileEdit),
                        "خطا در ارتباط با سرور",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    if (result is SuccessResult) {
                        // The whole response is logged under the profile edit tag before the form
                        // is touched.
                        Log.i("data", "profile edit : " + result.data)
                        val profileEdit = target as ProfileEdit
                        // The !! makes non-null data a precondition: a success with null data
                        // throws NullPointerException here, before any field is set.
                        val response: ProfileResponse = result.data!! as ProfileResponse
                        // Each response field goes to setText unchanged and replaces whatever the
                        // input held.
                        profileEdit.binding.addressInput.setText(response.address)
                        profileEdit.binding.cityNameInput.setText(response.cityName)
                        profileEdit.binding.mailInput.setText(response.mail)
                        profileEdit.binding.faxInput.setText(response.fax)
                        profileEdit.binding.nationalCodeInput.setText(response.nationalCode)
                        profileEdit.binding.postalCodeInput.setText(response.postalCode)
                        profileEdit.binding.websiteInput.setText(response.website)
                        profileEdit.binding.fatherNameInput.setText(response.fatherName)
                        profileEdit.binding.stateNameInput.setText(response.stateName)
                        profileEdit.binding.phoneInput.setText(response.phone)
                        profileEdit.binding.mobileInput.setText(response.mobile)
                        profileEdit.binding.lastNameInput.setText(response.lastName)
                        profileEdit.binding.firstNameInput.setText(response.firstName)
                        profileEdit.binding.mainBossInput.setText(response.mainBoss)
                        profileEdit.binding.bossMobileInput.setText(response.bossMobile)
                        profileEdit.binding.coordinatorMobileInput.setText(response.coordinatorMobile)
                        profileEdit.binding.coordinatorInput.setText(response.coordinator)

                        // The stored name is the first name, a space and the last name, without
                        // the trim used for kind 3, so first name X with last name Y gives "X Y",
                        // and an empty last name leaves the trailing space in "X ".
                        Config.putString(
                            "name",
                            response.firstName + " " + response.lastName
                        )
                        // Only a mode that converts to 1 checks modeOneOption; any other value, or
                        // a null mode, checks modeOtherOption.
                        if (response.mode?.toInt() == 1) profileEdit.binding.modeOneOption.isChecked =
                            true else profileEdit.binding.modeOtherOption.isChecked = true
                    } else {
                        if (result is ApiError) {
                            val profileEdit = target as ProfileEdit
                            Toast.makeText(
                                profileEdit, "#" + result.code
                                        + ": " + result.message, Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }

            // Kinds 5, 6 and 7 run the same account check on AdaptiveBillsFragment,
            // BillsPageFragment and ListPagerFragment respectively. Only the fragment type and the
            // logging differ between them.
            5 -> {
                if (result is ApiLoading) {
                    // loading
                } else {
                    if (result is ApiNetworkError) {
                        // requireContext throws IllegalStateException if the fragment is no longer
                        // attached when the result arrives.
                        Toast.makeText(
                            (target as AdaptiveBillsFragment).requireContext(),
                            "خطا در ارتباط با سرور",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        if (result is SuccessResult) {
                            Log.i("data", "agreement : " + result.data)
                            // The dialog shows unless isActive converts to exactly 1: null data, a
                            // null isActive or a value such as 0 or 2 all open the MessageDialog.
                            if ((result.data as ProfileResponse?)?.isActive?.toInt() == 1) {
                                // an active account needs nothing further here
                                target as AdaptiveBillsFragment
                            } else {
                                val fragment = target as AdaptiveBillsFragment
                                MessageDialog(
                                    fragment.requireContext(),
                                    "حساب کاربری شما غیرفعال می باشد",
                                    "پروفایل خود را تکمیل و جهت فعال سازی با پشتیبانی تماس حاصل نمایید. 01234567890"
                                ).show()
                            }
                        } else {
                            // API errors use the same "#code: message" toast format as kind 3.
                            if (result is ApiError) {
                                Toast.makeText(
                                    (target as AdaptiveBillsFragment).requireContext(),
                                    "#" + result.code + ": " + result.message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            // Kind 6 mirrors kind 5 for BillsPageFragment but logs nothing on success.
            6 -> {
                if (result is ApiLoading) {
                    //loading
                } else {
                    if (result is ApiNetworkError) {
                        Toast.makeText(
                            (target as BillsPageFragment).requireContext(),
                            "خطا در ارتباط با سرور",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        if (result is SuccessResult) {
                            // As in kind 5, anything other than an isActive of 1 opens the dialog.
                            if ((result.data as ProfileResponse?)?.isActive?.toInt() == 1) {
                                // an active account needs nothing further here
                                target as BillsPageFragment
                            } else {
                                val fragment = target as BillsPageFragment
                                MessageDialog(
                                    fragment.requireContext(),
                                    "حساب کاربری شما غیرفعال می باشد",
                                    "پروفایل خود را تکمیل و جهت فعال سازی با پشتیبانی تماس حاصل نمایید. 01234567890"
                                ).show()
                            }
                        } else {
                            if (result is ApiError) {
                                Toast.makeText(
                                    (target as BillsPageFragment).requireContext(),
                                    "#" + result.code + ": " + result.message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            // Kind 7 mirrors kind 5 for ListPagerFragment and logs the data under the offer tag.
            7 -> {
                if (result is ApiLoading) {
                    // loading
                } else {
                    if (result is ApiNetworkError) {
                        Toast.makeText(
                            (target as ListPagerFragment).requireContext(),
                            "خطا در ارتباط با سرور",
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        if (result is SuccessResult) {
                            Log.i("data", "offer : " + result.data)
                            if ((result.data as ProfileResponse?)?.isActive?.toInt() == 1) {
                                // an active account needs nothing further here
                                target as ListPagerFragment
                            } else {
                                val fragment = target as ListPagerFragment
                                MessageDialog(
                                    fragment.requireContext(),
                                    "حساب کاربری شما غیرفعال می باشد",
                                    "پروفایل خود را تکمیل و جهت فعال سازی با پشتیبانی تماس حاصل نمایید. 01234567890"
                                ).show()
                            }
                        } else {
                            if (result is ApiError) {
                                Toast.makeText(
                                    (target as ListPagerFragment).requireContext(),
                                    "#" + result.code + ": " + result.message,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            // Kind 9 and the fallback pass on every result, loading included, through setValue.
            9 -> (target as MessagesViewModel).messages.value = result
            else -> (target as WalletViewModel).state.value = result
        }
    }
}
