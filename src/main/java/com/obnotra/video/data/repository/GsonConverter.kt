package com.obnotra.video.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Converts a list of Ints to and from its JSON array text, e.g. [1,2].
 */
class GsonConverter {
    private val gson = Gson()

    fun to(json: String): List<Int> =
        gson.fromJson<List<Int>>(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()

    fun from(list: List<Int>): String = gson.toJson(list)
}
