package unnamed

import android.view.View
import contractor.App

/**
 * Handles clicks on the bill form; actionId picks the behaviour: 0/3 step the count up/down, 1/2
 * the price, 5/any other value the weight, and 4 submits.
 */
class FormClickListener(val owner: AddAdaptiveBillBottomSheet, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Throws if the binding is already null, so clicks must only arrive while the view exists.
        val binding = owner.binding!!
        when(actionId){
            // Digits are normalized before non-digits are stripped, so "12" becomes "13"; an empty
            // field, or one without digits, starts at "1".
            0 -> { if (binding.editCount.text.toString().trim { it <= ' ' }.isNotEmpty()) { binding.editCount.setText(((App.normalizeDigits(binding.editCount.text.toString()).replace("[^0-9]".toRegex(), "").toLongOrNull() ?: 0L) + 1L).toString()) } else { binding.editCount.setText("1") } }
            1 -> { binding.editTotalWeight.setText(AddAdaptiveBillBottomSheet.increaseValue(binding.editTotalWeight.text.toString())) }
            2 -> { binding.editTotalWeight.setText(AddAdaptiveBillBottomSheet.decreaseValue(binding.editTotalWeight.text.toString())) }
            // A result of zero or less clears the field instead of showing 0, so "1" becomes "";
            // an empty field is left untouched.
            3 -> { if (binding.editCount.text.toString().trim { it <= ' ' }.isNotEmpty()) { val e = (App.normalizeDigits(binding.editCount.text.toString()).replace("[^0-9]".toRegex(), "").toLongOrNull() ?: 0L) - 1L; if (e > 0 ) { binding.editCount.setText(e.toString()) } else { binding.editCount.setText("") } } }
            4 -> {
                // Loading is shown before validation; the failure path below swaps in a retry
                // listener.
                binding.buttonSubmit.showLoading()
                // The capacity tag is read here, before validation, and passed to
                // fillRequestParams on success.
                val capacityTag = binding.spinnerVehicleCapacity.tag
                var needsCommercial = false
                try {
                    val cargoTypeInput = binding.spinnerVehicleLoaderType.getText()
                    // The cargo type text may hold several labels separated by commas; each one is
                    // trimmed before matching.
                    val requestOpenCargoChoices = cargoTypeInput.split(",")
                    val cargoTypes = mutableListOf<String>()
                    for (cargoChoice in requestOpenCargoChoices) { cargoTypes.add(cargoChoice.trim()) }

                    for (type in cargoTypes) {
                        // Each known label sets one or two owner flags to "1", and spelling
                        // variants with or without a space set the same flag. Unknown labels are
                        // ignored, and this loop never resets a flag to "0".
                        when (type) {
                            "یخچال دار" -> { owner.vanetValue = "1" }
                            "کمرشکن" -> { owner.nohsadValue = "1" }
                            "کمپرسی" -> { owner.kamyoonetValue = "1" }
                            "اتاقدار/ بغلدار" -> { owner.buzhiValue = "1"; owner.motorsikletValue = "1" }
                            "کفی" -> { owner.yakhchaldarValue = "1" }
                            "بوژی" -> { owner.joftValue = "1" }
                            "سواری کش" -> { owner.tereilyValue = "1" }
                            "موتورسیکلت بر" -> { owner.khavarValue = "1" }
                            "موتور سیکلت بر" -> { owner.khavarValue = "1" }
                            "مسقف چادری" -> { owner.kafiValue = "1" }
                            "مسقف فلزی" -> { owner.savarikeshValue = "1" }
                            "کفی کشویی" -> { owner.compressValue = "1" }
                            "بونکر" -> { owner.jamboValue = "1" }
                            "تانکر" -> { owner.kamarshekanValue = "1" }
                            "جامبو" -> { owner.takValue = "1" }
                            "کمر شکن" -> { owner.nohsadValue = "1" }
                            "اتاقدار/بغلدار" -> { owner.buzhiValue = "1"; owner.motorsikletValue = "1" }
                            "یخچالدار" -> { owner.vanetValue = "1" }
                            else -> { }
                        }
                    }
                } catch (version: Exception) { version.printStackTrace(); return }

                val requestPendingBeneficiary = owner.requiredMessage
                try {
                    var completionMessage = "خطا،لطفا برای ثبت بار  "

                    // Every check runs even after one fails, so the message lists all missing
                    // fields and each field gets its own error.
                    if (binding.spinnerStartCity.getTag() == null || binding.spinnerStartCity.getTag().equals("")) { completionMessage += "شهر مبدا،"; binding.spinnerStartCity.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.spinnerStopCity.getTag() == null || binding.spinnerStopCity.getTag().equals("")) { completionMessage += "شهر مقصد،"; binding.spinnerStopCity.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.spinnerVehicleLoaderType.getText() == null || binding.spinnerVehicleLoaderType.getText().equals("") || binding.spinnerVehicleLoaderType.getText().equals("نوع بارگیر")) { completionMessage += "نوع بارگیر،"; binding.spinnerVehicleLoaderType.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.spinnerVehicleCapacity.getText() == null || binding.spinnerVehicleCapacity.getText().equals("") || binding.spinnerVehicleCapacity.getText().equals("ظرفیت بارگیر")) { completionMessage += " ظرفیت بارگیر،"; binding.spinnerVehicleCapacity.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.editGoodsType.getText().isEmpty() ) { completionMessage += " نام محموله،"; binding.editGoodsType.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.spinnerLoadUnit.getTag() == null || binding.spinnerLoadUnit.getTag().equals("")) { completionMessage += "نوع بسته بندی،"; binding.spinnerLoadUnit.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.editCount.getText().isEmpty()) { completionMessage += "تعداد ناوگان."; binding.editCount.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.edtMinPrice.getText().isEmpty() || binding.edtMinPrice.getText().toString() == ""){ completionMessage += " کرایه حمل،"; binding.edtMinPrice.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.editWeight.getText().isEmpty()) { completionMessage += "وزن،"; binding.editWeight.setError(requestPendingBeneficiary); needsCommercial = true }
                    // The date has no input view, so it only adds to the message.
                    if (owner.datePersian.isEmpty()) { completionMessage += "زمان بارگیر،"; needsCommercial = true }

                    // No cargo flag is "1", so no selected label was recognised; the error is
                    // shown on the capacity field.
                    if (owner.vanetValue == "0" && owner.kamyoonetValue == "0" && owner.khavarValue == "0" && owner.nohsadValue == "0" && owner.takValue == "0" && owner.joftValue == "0" && owner.tereilyValue == "0" && owner.yakhchaldarValue == "0" && owner.compressValue == "0" && owner.motorsikletValue == "0" && owner.kamarshekanValue == "0" && owner.jamboValue == "0" && owner.buzhiValue == "0" && owner.savarikeshValue == "0" && owner.kafiValue == "0"){ binding.spinnerVehicleCapacity.setError(requestPendingBeneficiary); completionMessage += "انتخاب حداقل یک نوع بارگیر الزامی می باشد،"; needsCommercial = true }

                    if (needsCommercial) { binding.buttonSubmit.setOnRetryListener ( RetryAction ( owner,2 ) ); MessageDialog ( owner.requireContext(),"خطا در ثبت بار",completionMessage + "را مشخص نمایید." ).show() } else {
                        // Flags are copied into locals right before they are passed on.
                        val vanetQuestion = owner.vanetValue
                        val kamyoonetText = owner.kamyoonetValue
                        val khavarStatus = owner.khavarValue
                        val nohsadStatus = owner.nohsadValue
                        val takStatus = owner.takValue
                        val joftStatus = owner.joftValue
                        val tereilyStatus = owner.tereilyValue
                        val yakhchaldarStatus = owner.yakhchaldarValue
                        val compressStatus = owner.compressValue
                        val motorsikletStatus = owner.motorsikletValue
                        val kamarshekanStatus = owner.kamarshekanValue
                        val jamboStatus = owner.jamboValue
                        val buzhiStatus = owner.buzhiValue
                        val savarikeshStatus = owner.savarikeshValue
                        val kafiStatus = owner.kafiValue
                        val alternativeIdentifier = Config.getInstance().getString("name").toString()

                        // Thousands separators are removed from the amount, so "1,500,000" is sent
                        // as "1500000".
                        owner.fillRequestParams(capacityTag, vanetQuestion, kamyoonetText, khavarStatus, nohsadStatus, takStatus, joftStatus, tereilyStatus, yakhchaldarStatus, compressStatus, motorsikletStatus, kamarshekanStatus, jamboStatus, buzhiStatus, savarikeshStatus, kafiStatus, alternativeIdentifier, binding.edtMinPrice.getText().toString().replace(",",""))
                        owner.submitAdaptiveBill() } } catch (version: Exception) { version.printStackTrace() }
            }
            5 -> { binding.editWeight.setText(AddAdaptiveBillBottomSheet.increaseValue(binding.editWeight.text.toString())) }
            else -> { binding.editWeight.setText(AddAdaptiveBillBottomSheet.decreaseValue(binding.editWeight.text.toString())) }
        }
    }
}
