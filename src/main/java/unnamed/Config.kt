/*
 * Wraps one private SharedPreferences file. init must run before any other member, or the lateinit
 * field throws UninitializedPropertyAccessException. Writes use apply, so they reach disk
 * asynchronously.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

// The one preferences store (keys phone, token, name, is_sent).
object Config {
    lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("contractor", Context.MODE_PRIVATE)
    }

    /**
     * Returns null when the key is absent.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * Putting a null value removes the key.
     */
    fun putString(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()

    fun contains(key: String): Boolean = preferences.contains(key)
}
