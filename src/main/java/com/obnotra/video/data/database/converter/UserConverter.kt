/*
 * Fixes T to UserDbModel, so BaseConverter can read the type from its superclass.
 */
package com.obnotra.video.data.database.converter

import com.obnotra.video.data.database.model.UserDbModel

class UserConverter : BaseConverter<UserDbModel>()
