package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import contractor.App
import java.util.Locale

/** Keeps a price field grouped by thousands while typing: "1500000" shows as "1,500,000". */
class PriceTextWatcher(val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val digits = App.normalizeDigits(s.toString()).filter { it in '0'..'9' }
        val text = if (digits.isEmpty()) "" else String.format(Locale.US, "%,d", digits.toBigInteger())
        // The nested call made by setText finds the text already grouped and stops here.
        if (text == s.toString()) return
        editText.setText(text)
        editText.setSelection(text.length)
    }
}
