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
            // field starts at "1".
            0 -> { if (binding.countInput.text.toString().trim { it <= ' ' }.isNotEmpty()) { binding.countInput.setText((App.normalizeDigits(binding.countInput.text.toString()).replace("[^0-9]".toRegex(), "").toLong() + 1L).toString()) } else { binding.countInput.setText("1") } }
            1 -> { binding.priceInput.setText(AddAdaptiveBillBottomSheet.incrementValue(binding.priceInput.text.toString())) }
            2 -> { binding.priceInput.setText(AddAdaptiveBillBottomSheet.decrementValue(binding.priceInput.text.toString())) }
            // A result of zero or less clears the field instead of showing 0, so "1" becomes "";
            // an empty field is left untouched.
            3 -> { if (binding.countInput.text.toString().trim { it <= ' ' }.isNotEmpty()) { val e = App.normalizeDigits(binding.countInput.text.toString()).replace("[^0-9]".toRegex(), "").toLong() - 1L; if (e > 0 ) { binding.countInput.setText(e.toString()) } else { binding.countInput.setText("") } } }
            4 -> {
                // Loading is shown before validation; the failure path below swaps in a retry
                // listener.
                binding.submitButton.showLoading()
                // The capacity tag is read here, before validation, and passed to
                // fillRequestParams on success.
                val capacityTag = binding.capacityInput.tag
                var needsCommercial = false
                try {
                    val cargoTypeInput = binding.cargoTypeInput.getText()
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
                    if (binding.originCityInput.getTag() == null || binding.originCityInput.getTag().equals("")) { completionMessage += "شهر مبدا،"; binding.originCityInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.destinationCityInput.getTag() == null || binding.destinationCityInput.getTag().equals("")) { completionMessage += "شهر مقصد،"; binding.destinationCityInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.cargoTypeInput.getText() == null || binding.cargoTypeInput.getText().equals("") || binding.cargoTypeInput.getText().equals("نوع بارگیر")) { completionMessage += "نوع بارگیر،"; binding.cargoTypeInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.capacityInput.getText() == null || binding.capacityInput.getText().equals("") || binding.capacityInput.getText().equals("ظرفیت بارگیر")) { completionMessage += " ظرفیت بارگیر،"; binding.capacityInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.cargoNameInput.getText().isEmpty() ) { completionMessage += " نام محموله،"; binding.cargoNameInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.packageTypeInput.getTag() == null || binding.packageTypeInput.getTag().equals("")) { completionMessage += "نوع بسته بندی،"; binding.packageTypeInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.countInput.getText().isEmpty()) { completionMessage += "تعداد ناوگان."; binding.countInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.amountInput.getText().isEmpty() || binding.amountInput.getText().toString() == ""){ completionMessage += " کرایه حمل،"; binding.amountInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    if (binding.weightInput.getText().isEmpty()) { completionMessage += "وزن،"; binding.weightInput.setError(requestPendingBeneficiary); needsCommercial = true }
                    // The date has no input view, so it only adds to the message.
                    if (owner.datePersian.isEmpty()) { completionMessage += "زمان بارگیر،"; needsCommercial = true }

                    // No cargo flag is "1", so no selected label was recognised; the error is
                    // shown on the capacity field.
                    if (owner.vanetValue == "0" && owner.kamyoonetValue == "0" && owner.khavarValue == "0" && owner.nohsadValue == "0" && owner.takValue == "0" && owner.joftValue == "0" && owner.tereilyValue == "0" && owner.yakhchaldarValue == "0" && owner.compressValue == "0" && owner.motorsikletValue == "0" && owner.kamarshekanValue == "0" && owner.jamboValue == "0" && owner.buzhiValue == "0" && owner.savarikeshValue == "0" && owner.kafiValue == "0"){ binding.capacityInput.setError(requestPendingBeneficiary); completionMessage += "انتخاب حداقل یک نوع بارگیر الزامی می باشد،"; needsCommercial = true }

                    if (needsCommercial) { binding.submitButton.setOnRetryListener ( RetryAction ( owner,2 ) ); MessageDialog ( owner.requireContext(),"خطا در ثبت بار",completionMessage + "را مشخص نمایید." ).show() } else {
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
                        val alternativeIdentifier = Prefs.currentInstance.getStringPreference("name").toString()

                        // Thousands separators are removed from the amount, so "1,500,000" is sent
                        // as "1500000".
                        owner.fillRequestParams(capacityTag, vanetQuestion, kamyoonetText, khavarStatus, nohsadStatus, takStatus, joftStatus, tereilyStatus, yakhchaldarStatus, compressStatus, motorsikletStatus, kamarshekanStatus, jamboStatus, buzhiStatus, savarikeshStatus, kafiStatus, alternativeIdentifier, binding.amountInput.getText().toString().replace(",",""))
                        owner.submitAdaptiveBill() } } catch (version: Exception) { version.printStackTrace() }
            }
            5 -> { binding.weightInput.setText(AddAdaptiveBillBottomSheet.incrementValue(binding.weightInput.text.toString())) }
            else -> { binding.weightInput.setText(AddAdaptiveBillBottomSheet.decrementValue(binding.weightInput.text.toString())) }
        }
    }
}
