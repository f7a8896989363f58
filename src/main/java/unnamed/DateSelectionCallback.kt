package unnamed

import kotlin.jvm.internal.Ref

/** Result of PersianDatePickerDialog: keeps the picked "Y/m/d" date and passes it to [callback]; [title] is the picker's title. */
class DateSelectionCallback(val selectedDate: Ref.ObjectRef<String>, val title: String, val callback: DialogCallback) : (String) -> Unit {
    override fun invoke(date: String) {
        selectedDate.element = date
        callback(date)
    }
}
