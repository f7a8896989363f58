/*
 * Turns one Room emission of cities into picker data for the start and stop routes. Each call
 * rebuilds four lists that the sheet shares, then links each state picker to the city picker
 * beside it. The full city list is kept so that a later state pick can filter it without a new
 * query.
 */
package unnamed

import contractor.data.model.KeyValuePair
import contractor.widget.SearchableSpinnerCity
import kotlin.jvm.internal.Ref

/**
 * Fills the state pickers and the city pickers from Room's cities; a city picker lists the cities of
 * the state picked beside it (all cities while none is picked). Key = code, value = name.
 */
class CityObserver(
    val owner: AddAdaptiveBillBottomSheet,
    val stateItems: Ref.ObjectRef<ArrayList<String>>,
    val citiesItems: ArrayList<String>,
    val stateCodes: ArrayList<String>,
    val cityCodes: ArrayList<String>
) : (Any?) -> Unit {
    /**
     * Holds the latest emission. citiesOf filters it each time a state is picked.
     */
    private var cities: List<City> = emptyList()

    override fun invoke(value: Any?) {
        val binding = owner.binding ?: return
        // Throws ClassCastException unless the value is a list of City.
        cities = (value as List<*>).map { it as City }
        // The lists are cleared first, so a second emission replaces the entries instead of adding
        // duplicates.
        stateItems.element.clear(); stateCodes.clear(); citiesItems.clear(); cityCodes.clear()
        for (city in cities) {
            citiesItems.add(city.name); cityCodes.add(city.code)
            // stateCodes and stateItems only grow together, so index i pairs a code with its name.
            // For example, cities in states A, A, B give stateCodes [A, B] in order of first
            // appearance.
            if (city.stateCode !in stateCodes) { stateCodes.add(city.stateCode); stateItems.element.add(city.stateName) }
        }
        // Builds the state entries by index from the two parallel lists.
        val states = stateCodes.indices.map { KeyValuePair(stateCodes[it], stateItems.element[it], "", 0, false) }
        link(binding.spinnerStartState, binding.spinnerStartCity, states)
        link(binding.spinnerStopState, binding.spinnerStopCity, states)
    }

    /**
     * A null code means no state is picked and returns every city. Otherwise the code is matched
     * through toString.
     */
    private fun citiesOf(stateCode: Any?) =
        cities.filter { stateCode == null || it.stateCode == stateCode.toString() }.map { KeyValuePair(it.code, it.name, "", 0, false) }

    private fun link(state: SearchableSpinnerCity, city: SearchableSpinnerCity, states: List<KeyValuePair>) {
        state.setData(states)
        // The state picker's tag holds its current pick, so a re-emission keeps the city list
        // filtered to that state.
        city.setData(citiesOf(state.tag))
        // Picking a new state clears the city text and tag, so a city of the old state cannot stay
        // selected.
        state.onItemSelected = {
            city.setData(citiesOf(it.key))
            city.text = ""
            city.tag = null
        }
    }
}
