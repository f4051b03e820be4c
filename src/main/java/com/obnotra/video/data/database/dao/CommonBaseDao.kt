/*
 * Base for the concrete DAOs: generic get-all, get-by-id and delete queries built as raw SQL. The
 * table name comes from the entity type argument, and the key column from primaryKeyName, which
 * subclasses override. Both are pasted into the SQL text, while the id value is bound as a ?
 * parameter.
 */
package com.obnotra.video.data.database.dao

import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import java.lang.reflect.ParameterizedType

abstract class CommonBaseDao<T> : BaseDao<T> {
    open val primaryKeyName: String = "id"

    // Table name is the simple name of the entity type argument of the concrete DAO
    private val className: String by lazy {
        // The runtime class can be a generated subclass, so the loop walks up until it meets the
        // parameterized supertype, e.g. CommonBaseDao<ChannelDbModel>, which gives ChannelDbModel.
        var superclass = javaClass.genericSuperclass
        while (superclass !is ParameterizedType) {
            superclass = (superclass as Class<*>).genericSuperclass
        }
        val genericType = superclass.actualTypeArguments[0]
        (genericType as Class<*>).simpleName
    }

    @RawQuery
    protected abstract suspend fun getRawQuery(query: SupportSQLiteQuery): List<T>

    @RawQuery
    protected abstract suspend fun rawQuery(query: SupportSQLiteQuery): Int

    suspend fun getAll(): List<T> =
        getRawQuery(SimpleSQLiteQuery("SELECT * FROM $className"))

    /**
     * Returns the first matching row, or null when no row has that key.
     */
    suspend fun getById(idValue: Any?): T? {
        return getRawQuery(
            SimpleSQLiteQuery(
                "SELECT * FROM $className WHERE $primaryKeyName = ?",
                arrayOf(idValue)
            )
        ).firstOrNull()
    }

    suspend fun deleteAll() {
        rawQuery(SimpleSQLiteQuery("DELETE FROM $className"))
    }

    suspend fun deleteById(idValue: Any?) {
        rawQuery(
            SimpleSQLiteQuery(
                "DELETE FROM $className WHERE $primaryKeyName = ?",
                arrayOf(idValue)
            )
        )
    }
}
