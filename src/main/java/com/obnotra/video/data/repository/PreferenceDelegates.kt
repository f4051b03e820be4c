/*
 * Each factory pairs one SharedPreferences getter with its matching putter and hands both to the
 * one generic delegate. A property declared as `by intPreference(prefs, 0)` therefore reads and
 * writes under its own name. Two properties with the same name on the same preferences share one
 * stored value.
 */
package com.obnotra.video.data.repository

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences-backed properties: the property name is the key, and a value never stored
 * reads as the given default.
 */
private class PreferenceDelegate<T>(
    private val preferences: SharedPreferences,
    private val read: SharedPreferences.(String) -> T,
    private val write: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
) : ReadWriteProperty<Any, T> {

    /**
     * Each read goes to preferences and nothing is cached, so a write made elsewhere to the same
     * key shows up at once.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        preferences.read(property.name)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // apply updates the in-memory value at once and writes to disk in the background,
        // returning no success result.
        preferences.edit().write(property.name, value).apply()
    }
}

fun booleanPreference(preferences: SharedPreferences, default: Boolean): ReadWriteProperty<Any, Boolean> =
    PreferenceDelegate(preferences, { getBoolean(it, default) }, { key, value -> putBoolean(key, value) })

/**
 * The elvis operator turns a null from getString into the default, so the property never reads
 * null.
 */
fun stringPreference(preferences: SharedPreferences, default: String): ReadWriteProperty<Any, String> =
    PreferenceDelegate(preferences, { getString(it, default) ?: default }, { key, value -> putString(key, value) })

fun longPreference(preferences: SharedPreferences, default: Long): ReadWriteProperty<Any, Long> =
    PreferenceDelegate(preferences, { getLong(it, default) }, { key, value -> putLong(key, value) })

fun intPreference(preferences: SharedPreferences, default: Int): ReadWriteProperty<Any, Int> =
    PreferenceDelegate(preferences, { getInt(it, default) }, { key, value -> putInt(key, value) })

/**
 * `by prefs.string(x)` is the receiver form of stringPreference(prefs, x).
 */
fun SharedPreferences.string(default: String): ReadWriteProperty<Any, String> =
    stringPreference(this, default)
