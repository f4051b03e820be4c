package com.obnotra.video.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a value of T as a Gson JSON string column and reads it back.
 */
abstract class BaseConverter<T> {
    private val gson = Gson()

    @TypeConverter
    fun from(from: T): String = gson.toJson(from)

    @TypeConverter
    fun to(json: String): T? {
        val type = object : TypeToken<T>() {}.type
        return gson.fromJson(json, type)
    }
}
