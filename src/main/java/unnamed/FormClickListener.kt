/*
 * Reacts to a click on the bill form by reading and writing fields of the owner's binding. The
 * stepper actions rewrite the count or weight texts in place. Submit first turns the
 * comma-separated loader-type text into the owner's per-type flags. It then checks each required
 * field, gathering their labels into one message, and either shows that message with a retry
 * action or fills the owner's request parameters and submits the bill.
 */
package unnamed

import android.view.View
import contractor.App

/**
 * Handles clicks on the bill form; actionId picks the behaviour: 0/3 step the count up/down, 1/2
 * the total weight, 5/any other value the weight, and 4 submits.
 */
class FormClickListener(val owner: AddAdaptiveBillBottomSheet, val actionId: Int) : View.OnClickListener {
    /**
     * Fails with NullPointerException if the owner has no binding when the click arrives.
     */
    override fun onClick(view: View?) {
        val binding = owner.binding!!
        when(actionId){
            // Digits are normalized before non-digits are stripped, so "12" becomes "13"; an empty
            // field, or one without digits, starts at "1".
            0 -> { if (binding.editCount.text.toString().trim { it <= ' ' }.isNotEmpty()) { binding.editCount.setText(((App.normalizeDigits(binding.editCount.text.toString()).replace("[^0-9]".toRegex(), "").toLongOrNull() ?: 0L) + 1L).toString()) } else { binding.editCount.setText("1") } }
            // Raising and lowering the total weight is left to the owner's shared helpers, which
            // take and return the raw text.
            1 -> { binding.editTotalWeight.setText(AddAdaptiveBillBottomSheet.increaseValue(binding.editTotalWeight.text.toString())) }
            2 -> { binding.editTotalWeight.setText(AddAdaptiveBillBottomSheet.decreaseValue(binding.editTotalWeight.text.toString())) }
            // Parses like action 0 and subtracts one; a result of zero or below empties the field,
            // so "1" becomes "" and a field with no digits also empties, while an already blank
            // field is left as is.
            3 -> { if (binding.editCount.text.toString().trim { it <= ' ' }.isNotEmpty()) { val count = (App.normalizeDigits(binding.editCount.text.toString()).replace("[^0-9]".toRegex(), "").toLongOrNull() ?: 0L) - 1L; if (count > 0 ) { binding.editCount.setText(count.toString()) } else { binding.editCount.setText("") } } }
            4 -> {
                // Loading is shown before any check runs; if validation fails, the button gets a
                // retry listener.
                binding.buttonSubmit.showLoading()
                // The capacity selection is read from the spinner's tag, not its text, and passed
                // unchanged to fillRequestParams.
                val capacityTag = binding.spinnerVehicleCapacity.tag
                var hasError = false
                // Any exception while reading or parsing the loader types prints the stack trace
                // and leaves onClick without validating or submitting.
                try {
                    val cargoTypeInput = binding.spinnerVehicleLoaderType.getText()
                    // Labels are split on commas and trimmed, so "a, b" yields "a" and "b". Each
                    // known label sets its flag to "1", several labels have two spellings that set
                    // the same flag, and unknown labels are ignored. Flags are only ever set here,
                    // never reset to "0".
                    val cargoChoices = cargoTypeInput.split(",")
                    val cargoTypes = mutableListOf<String>()
                    for (cargoChoice in cargoChoices) { cargoTypes.add(cargoChoice.trim()) }

                    for (type in cargoTypes) {
                        when (type) {
                            "یخچال دار" -> { owner.yakhchaldarValue = "1" }
                            "کمرشکن" -> { owner.kamarshekanValue = "1" }
                            "کمپرسی" -> { owner.compressorValue = "1" }
                            "اتاقدار/ بغلدار" -> { owner.otaghdarValue = "1"; owner.baghalDarValue = "1" }
                            "کفی" -> { owner.kafiValue = "1" }
                            "بوژی" -> { owner.buzhiValue = "1" }
                            "سواری کش" -> { owner.savarikeshValue = "1" }
                            "موتورسیکلت بر" -> { owner.motorsikletbarValue = "1" }
                            "موتور سیکلت بر" -> { owner.motorsikletbarValue = "1" }
                            "مسقف چادری" -> { owner.mosaghafChadorValue = "1" }
                            "مسقف فلزی" -> { owner.mosaghafFeleziValue = "1" }
                            "کفی کشویی" -> { owner.kafikeshoeeValue = "1" }
                            "بونکر" -> { owner.bonkerValue = "1" }
                            "تانکر" -> { owner.tunkerValue = "1" }
                            "جامبو" -> { owner.jamboValue = "1" }
                            "کمر شکن" -> { owner.kamarshekanValue = "1" }
                            "اتاقدار/بغلدار" -> { owner.otaghdarValue = "1"; owner.baghalDarValue = "1" }
                            "یخچالدار" -> { owner.yakhchaldarValue = "1" }
                            else -> { }
                        }
                    }
                } catch (e: Exception) { e.printStackTrace(); return }

                try {
                    // Each missing field appends its label to this message; the closing phrase is
                    // added only when the dialog is shown.
                    var errorMessage = "خطا،لطفا برای ثبت بار  "

                    if (binding.spinnerStartCity.getTag() == null || binding.spinnerStartCity.getTag().equals("")) { errorMessage += "شهر مبدا،"; binding.spinnerStartCity.setError(owner.requiredMessage); hasError = true }
                    if (binding.spinnerStopCity.getTag() == null || binding.spinnerStopCity.getTag().equals("")) { errorMessage += "شهر مقصد،"; binding.spinnerStopCity.setError(owner.requiredMessage); hasError = true }
                    // Besides null or empty, text equal to the spinner's placeholder label also
                    // counts as not chosen.
                    if (binding.spinnerVehicleLoaderType.getText() == null || binding.spinnerVehicleLoaderType.getText().equals("") || binding.spinnerVehicleLoaderType.getText().equals("نوع بارگیر")) { errorMessage += "نوع بارگیر،"; binding.spinnerVehicleLoaderType.setError(owner.requiredMessage); hasError = true }
                    if (binding.spinnerVehicleCapacity.getText() == null || binding.spinnerVehicleCapacity.getText().equals("") || binding.spinnerVehicleCapacity.getText().equals("ظرفیت بارگیر")) { errorMessage += " ظرفیت بارگیر،"; binding.spinnerVehicleCapacity.setError(owner.requiredMessage); hasError = true }
                    if (binding.editGoodsType.getText().isEmpty() ) { errorMessage += " نام محموله،"; binding.editGoodsType.setError(owner.requiredMessage); hasError = true }
                    if (binding.spinnerLoadUnit.getTag() == null || binding.spinnerLoadUnit.getTag().equals("")) { errorMessage += "نوع بسته بندی،"; binding.spinnerLoadUnit.setError(owner.requiredMessage); hasError = true }
                    if (binding.editCount.getText().isEmpty()) { errorMessage += "تعداد ناوگان."; binding.editCount.setError(owner.requiredMessage); hasError = true }
                    if (binding.edtMinPrice.getText().isEmpty() || binding.edtMinPrice.getText().toString() == ""){ errorMessage += " کرایه حمل،"; binding.edtMinPrice.setError(owner.requiredMessage); hasError = true }
                    if (binding.editWeight.getText().isEmpty()) { errorMessage += "وزن،"; binding.editWeight.setError(owner.requiredMessage); hasError = true }
                    // A missing date adds to the message but marks no field with an error.
                    if (owner.datePersian.isEmpty()) { errorMessage += "زمان بارگیر،"; hasError = true }

                    // At least one flag must be "1". A loader text with no recognized label passes
                    // the earlier text check but fails here, with the error shown on the capacity
                    // spinner.
                    if (owner.yakhchaldarValue == "0" && owner.compressorValue == "0" && owner.motorsikletbarValue == "0" && owner.kamarshekanValue == "0" && owner.jamboValue == "0" && owner.buzhiValue == "0" && owner.savarikeshValue == "0" && owner.kafiValue == "0" && owner.kafikeshoeeValue == "0" && owner.baghalDarValue == "0" && owner.tunkerValue == "0" && owner.bonkerValue == "0" && owner.otaghdarValue == "0" && owner.mosaghafFeleziValue == "0" && owner.mosaghafChadorValue == "0"){ binding.spinnerVehicleCapacity.setError(owner.requiredMessage); errorMessage += "انتخاب حداقل یک نوع بارگیر الزامی می باشد،"; hasError = true }

                    if (hasError) { binding.buttonSubmit.setOnRetryListener ( RetryAction ( owner,2 ) ); MessageDialog ( owner.requireContext(),"خطا در ثبت بار",errorMessage + "را مشخص نمایید." ).show() } else {
                        val contractorName = Config.getString("name").toString()

                        // Thousands separators are stripped from the price, so "1,500,000" is sent
                        // as "1500000". Parameters are filled before submitAdaptiveBill is called.
                        owner.fillRequestParams(capacityTag, owner.yakhchaldarValue, owner.compressorValue, owner.motorsikletbarValue, owner.kamarshekanValue, owner.jamboValue, owner.buzhiValue, owner.savarikeshValue, owner.kafiValue, owner.kafikeshoeeValue, owner.baghalDarValue, owner.tunkerValue, owner.bonkerValue, owner.otaghdarValue, owner.mosaghafFeleziValue, owner.mosaghafChadorValue, contractorName, binding.edtMinPrice.getText().toString().replace(",",""))
                        // Exceptions from validation or submission are printed and swallowed, so
                        // the click ends without notice.
                        owner.submitAdaptiveBill() } } catch (e: Exception) { e.printStackTrace() }
            }
            5 -> { binding.editWeight.setText(AddAdaptiveBillBottomSheet.increaseValue(binding.editWeight.text.toString())) }
            else -> { binding.editWeight.setText(AddAdaptiveBillBottomSheet.decreaseValue(binding.editWeight.text.toString())) }
        }
    }
}
