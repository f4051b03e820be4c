/*
 * Fixes T to CommentDbModel, so BaseConverter can read the type from its superclass.
 */
package com.obnotra.video.data.database.converter

import com.obnotra.video.data.database.model.CommentDbModel

class CommentConverter: BaseConverter<CommentDbModel>()
