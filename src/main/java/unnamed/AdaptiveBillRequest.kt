/*
 * Turns a positional list of form values into a named field map, the form ApiClient.addCargo
 * takes, and posts what viewModel.repository.addCargo returns to addBillResult when run as a
 * coroutine body.
 */
package unnamed

import contractor.ui.viewModel.AdaptiveBillsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The add-cargo call launched by AddAdaptiveBillBottomSheet.submitAdaptiveBill: the positional
 * values are named by KEYS (the sheet's trailing null is dropped) and the result is posted to
 * addBillResult.
 */
class AdaptiveBillRequest(val viewModel: AdaptiveBillsViewModel, vararg val values: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // zip pairs the i-th value with KEYS[i] and stops at the shorter list, so values past the
        // 48 keys are dropped and keys without a value are left out. Nulls are sent as empty
        // strings, and postValue lets this run off the main thread.
        viewModel.addBillResult.postValue(viewModel.repository.addCargo(KEYS.zip(values.map { it.orEmpty() }).toMap()))
    }

    companion object {
        val KEYS = listOf(
            "username", "password", "phone", "token", "type", "cityCode", "cityName", "targetCityCode",
            "targetCityName", "statecode", "statename", "targetstatecode", "targetstatename", "goodtype", "carcount",
            "gooddescription", "goodweight", "loadingDateTime", "packingid", "packingname", "shipmenttype", "kamyoonet",
            "khavar", "nohsadoyazdah", "tak", "joft", "tereily", "foghesangin", "yakhchaldar", "compressi", "vanet",
            "motorsikletbar", "kamarshekan", "jambo", "buzhi", "savarikesh", "kafi", "kafikeshoee", "baghaldar", "tunker",
            "bonker", "otaghdar", "mosaghaffelezi", "mosaghafchadori", "tel", "contractorName", "minimumShippingPrice",
            "maximumShippingPrice"
        )
    }
}
