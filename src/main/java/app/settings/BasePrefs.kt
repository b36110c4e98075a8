/*
 * Wraps one named SharedPreferences file with typed getters and setters for subclass stores,
 * keeping objects as Gson JSON strings. Writes go through apply, so they return before reaching
 * disk.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.App
import com.google.gson.Gson

/**
 * A store over one SharedPreferences file, named by [getPrefsName]; objects are kept as JSON.
 */
abstract class BasePrefs {

    private val gson = Gson()

    /**
     * Looked up from App.context on every access, so App.onCreate must have run before any store
     * is read or written.
     */
    private val prefs: SharedPreferences
        get() = App.context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)

    abstract fun getPrefsName(): String

    protected fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)
    protected fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    protected fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
    protected fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    protected fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)
    protected fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    protected fun getLong(key: String, defValue: Long): Long = prefs.getLong(key, defValue)
    protected fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    /**
     * A missing key gives null; a Gson parse error on stored JSON that does not fit type is not
     * caught here.
     */
    protected fun <T> getObject(key: String, type: Class<T>): T? =
        getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * Null stays null, so a putString with the result removes the key.
     */
    protected fun serialize(value: Any?): String? = value?.let { gson.toJson(it) }

    /**
     * Clears every key of this store's file only.
     */
    open fun resetSettings() = prefs.edit().clear().apply()
}
