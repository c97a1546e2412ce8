/*
 * Backs a Kotlin delegated property with the single "user_prefs" SharedPreferences file. Reads
 * pick the typed getter from the runtime class of the default, and writes pick the typed putter
 * from the runtime class of the new value.
 */
package dund.mtdf.ggop.common

import android.content.Context
import android.content.SharedPreferences

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import sation.fathead.sunfoil.mogo.AppContextHolder

/**
 * A var kept in the app's SharedPreferences under key: default until a value is stored.
 */
class PrefProperty<T>(private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {

    // Fetched on each access, so the running Application's context is the one used.
    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        when (default) {
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Long -> getLong(key, default)
            is Float -> getFloat(key, default)
            is Boolean -> getBoolean(key, default)
            else -> throw IllegalArgumentException("Unsupported type of $key")
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
        }
        // apply updates the in-memory prefs at once and writes to disk in the background, so an
        // immediate read already sees the new value.
        editor.apply()
    }
}
