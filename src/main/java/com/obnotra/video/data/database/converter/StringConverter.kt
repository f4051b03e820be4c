/*
 * Room converter that stores a List<String> column as a JSON array string. It reads the string
 * back through a TypeToken, because the list's element type is erased at runtime.
 */
package com.obnotra.video.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromArray(strings: List<String>): String = gson.toJson(strings)

    @TypeConverter
    fun toArray(json: String): List<String> {
        val listType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(json, listType)
    }
}
