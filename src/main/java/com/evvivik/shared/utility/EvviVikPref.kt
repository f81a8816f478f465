package com.evvivik.shared.utility

import android.content.Context
import android.content.SharedPreferences
import com.evvivik.EvviVikApp
import com.evvivik.programs.models.ProgramConstants

/**
 * App-wide key/value store over one private SharedPreferences file, opened through
 * EvviVikApp.appContext (which caches it), so the Application must have set that before any read or write.
 */
object EvviVikPref {
    private const val PREF_NAME = "evvivik_pref"

    private val preferences: SharedPreferences
        get() = EvviVikApp.appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /**
     * Stored by enum name, so getProgramType gives back exactly the same type (PRO stays PRO).
     */
    fun put(key: String, value: ProgramConstants.ProgramType) {
        preferences.edit().putString(key, value.name).apply()
    }

    /**
     * Null when nothing is stored under the key or the stored name is no longer a ProgramType.
     */
    fun getProgramType(key: String): ProgramConstants.ProgramType? {
        val name = preferences.getString(key, null) ?: return null
        return ProgramConstants.ProgramType.values().firstOrNull { it.name == name }
    }

    /**
     * Null when the key was never written.
     */
    fun getString(key: String): String? = preferences.getString(key, null)

    fun getString(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    /**
     * 0 when the key was never written.
     */
    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun getInt(key: String, defaultValue: Int): Int = preferences.getInt(key, defaultValue)

    /**
     * False when the key was never written.
     */
    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
