/*
 * Inserts one row or a list of rows; with REPLACE, a row whose primary key already exists is
 * deleted and the new one inserted.
 */
package com.obnotra.video.data.database.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy

interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(data: T)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(data: List<T>)
}
