/*
 * Makes Gson write JSON null only for fields marked with the SerializeNull annotation and leave
 * out other null fields, whatever the writer's own null setting is. Each create call looks at the
 * raw type's declared fields and splits their JSON names into marked and unmarked sets. The
 * adapter it returns then edits the delegate's JSON tree before writing it. Reading goes straight
 * to the delegate.
 */
package com.obnotra.video.data.network.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field

class SerializableAsNullConverter : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType: Class<in T> = type.rawType
        // Only fields declared directly on the raw type are checked; inherited fields are not.
        val rawTypeNonNullableFields = rawType.declaredFields.filter { field ->
            field.declaredAnnotations.filter { it is SerializeNull }.isNotEmpty()
        }
        fun Field.getSerializedName(): String =
            declaredAnnotations.filterIsInstance<SerializedName>().firstOrNull()?.value
                ?: this.name

        val nonNullableFields = rawTypeNonNullableFields.map { it.getSerializedName() }
        val allFields = rawType.declaredFields.map {
            it.getSerializedName()
        }
        val nullableFields = allFields.minus(nonNullableFields)
        // Returning null makes Gson try the next factory, so types with no marked fields are left
        // alone.
        if (nonNullableFields.isEmpty()) return null
        return object : TypeAdapter<T>() {
            /**
             * The delegate adapter skips this factory, so writing through it does not come back
             * into this adapter.
             */
            private val delegateAdapter: TypeAdapter<T> =
                gson.getDelegateAdapter(this@SerializableAsNullConverter, type)
            private val elementAdapter: TypeAdapter<JsonElement> =
                gson.getAdapter(JsonElement::class.java)

            // Null fields without @SerializeNull are dropped; the remaining nulls are written out.
            override fun write(writer: JsonWriter, value: T?) {
                val tree: JsonElement = delegateAdapter.toJsonTree(value)
                val jsonObject = tree.asJsonObject
                nullableFields.filter { jsonObject[it] is JsonNull }
                    .forEach { jsonObject.remove(it) }
                val oldSerializeNulls = writer.serializeNulls
                // Turned on so the JsonNull entries that were kept get written; for example, a
                // marked null field a and an unmarked null field b give {"a":null}. The old
                // setting is put back afterwards.
                writer.serializeNulls = true
                elementAdapter.write(writer, jsonObject)
                writer.serializeNulls = oldSerializeNulls
            }

            override fun read(reader: JsonReader): T? {
                return delegateAdapter.read(reader)
            }
        }
    }
}
