package com.obnotra.video.data.database.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType

/**
 * Stores a value of T as a Gson JSON string column and reads it back.
 */
abstract class BaseConverter<T> {
    private val gson = Gson()

    @TypeConverter
    fun from(from: T): String = gson.toJson(from)

    @TypeConverter
    fun to(json: String): T? {
        // T is read from the concrete subclass, e.g. ChannelDbModel for ChannelConverter.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        return gson.fromJson(json, type)
    }
}
