/*
 * Supplies pages of cargo records to the Paging 3 library. load asks the service for one numbered
 * page using the stored phone and token. It then converts each raw record into a Cargo and returns
 * the list together with the keys of the neighbouring pages. Page numbers start at 1, and any
 * failure during fetching or mapping becomes a LoadResult.Error instead of being thrown.
 * getRefreshKey derives the page to restart from after invalidation, using the prevKey or nextKey
 * of the page nearest the anchor position.
 */
package unnamed

import contractor.data.model.Cargo
import contractor.data.model.GetCargoForContractor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.io.IOException

/**
 * The phone and device token are fixed for the lifetime of this source and are sent with every
 * page request.
 */
class CargoFetcher(
    val service: ApiClient,
    val mobile: String,
    val deviceToken: String,
) : PagingSource<Int, Cargo>() {

    override suspend fun load(request: LoadParams<Int>): LoadResult<Int, Cargo> {
        return try {
            // A null key means the initial load, so the first request asks for page 1.
            val page = request.key ?: 1
            val cargoListResponse = service.fetchCargoList(
                g = "YOUR_APP_ID",
                k = "YOUR_API_KEY",
                phone = mobile,
                token = deviceToken,
                area = "",
                page = page
            )
            // Mapping runs inside the try, so one unparsable record turns the whole page into a
            // LoadResult.Error.
            val cargoes: List<Cargo> = toCargoList(cargoListResponse)
            // An empty page marks the end of the list. For example, if page 3 has items the next
            // key is 4, and if page 4 comes back empty its next key is null, so no further pages
            // are loaded.
            val nextPage = if (cargoes.isEmpty()) null else page + 1
            // Page 1 has no previous page. Page 3 gets 2 as its previous key, which lets paging
            // load backwards after a refresh that starts mid-list.
            val prevPage = if (page == 1) null else page - 1
            LoadResult.Page(
                data = cargoes,
                prevKey = prevPage,
                nextKey = nextPage
            )
        } catch (ioe: IOException) {
            // fetching data failed from network
            LoadResult.Error(throwable = ioe)
        } catch (e: Exception) {
            // Any other exception also becomes an error result, including NumberFormatException
            // raised by the number parsing in toCargoList.
            LoadResult.Error(throwable = e)
        }
    }

    /**
     * Keeps the server's record order and sizes the list up front. Most missing fields fall back
     * to fixed defaults such as "0" or "".
     */
    private fun toCargoList(cargoList: List<GetCargoForContractor>): ArrayList<Cargo> {
        val cargoes = ArrayList<Cargo>(cargoList.size)
        cargoList.forEach {
            // goodStatus and cargoID are parsed with toInt, so non-numeric text throws. Each price
            // has the quoted character removed before toLong, and only an exactly empty string
            // becomes 0.
            cargoes.add(
                Cargo(
                    goodStatus = it.goodStatus.toInt(),
                    cargoID = it.cargoID.toInt(),
                    contractorId = it.contractorID ?: "0",
                    companyID = it.companyID ?: "0",
                    senderName = it.name ?: "empty",
                    tel = it.tel ?: "0",
                    stateName = it.stateName ?: "",
                    cityCode = it.cityCode ?: "0",
                    cityName = it.cityName ?: "",
                    targetStateName = it.targetStateName ?: "",
                    targetCityName = it.targetCityName ?: "",
                    goodType = it.goodType ?: "",
                    goodDescription = it.goodDescription ?: "empty",
                    packingName = it.packingName ?: "",
                    loaderType = it.loaderType ?: "",
                    submitDateTime = it.submitDateTime,
                    shipmentType = it.shipmentType ?: "0",
                    freightCompany = it.freightCompany ?: "0",
                    weight = it.weight ?: "0",
                    carCount = it.carCount ?: "0",
                    remain = it.remain ?: "0",
                    reserved = it.reserved ?: "0",
                    accepted = it.accepted ?: "0",
                    canceled = it.canceled ?: "0",
                    cancelTime = it.cancelTime ?: "2010-10-10",
                    goodStatusTitle = it.goodStatus ?: "0",
                    loadingDateTime = it.loadingDateTime ?: "",
                    loadingDate = DateFormatter.format(it.loadingDate ?: ""),
                    freightCompanyCode = it.freightCompany ?: "0",
                    cargoCode = it.cargoCode ?: "0",
                    packingID = it.packingID ?: "0",
                    stateCode = it.stateCode ?: "0",
                    targetCityCode = it.targetCityCode ?: "0",
                    targetStateCode = it.targetStateCode ?: "0",
                    vanet = it.vanet ?: "0",
                    kamyoonet = it.kamyoonet ?: "0",
                    khavar = it.khavar ?: "0",
                    tak = it.tak ?: "0",
                    joft = it.joft ?: "0",
                    tereily = it.tereily ?: "0",
                    nohsadoYazdah = it.nohsadoYazdah ?: "0",
                    maxShippingPrice = if (it.maximumShippingPrice == "") 0 else it.maximumShippingPrice.replace("٬", "").toLong(),
                    minimumShippingPrice = if (it.minimumShippingPrice == "") 0 else it.minimumShippingPrice.replace("٬", "").toLong()
                )
            )
        }

        return cargoes
    }

    // Reloads the page around the last seen item.
    override fun getRefreshKey(state: PagingState<Int, Cargo>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) ?: state.closestPageToPosition(it)?.nextKey?.minus(1) }

}
