/*
 * Fixes T to ChannelDbModel, so BaseConverter can read the type from its superclass.
 */
package com.obnotra.video.data.database.converter

import com.obnotra.video.data.database.model.ChannelDbModel

class ChannelConverter : BaseConverter<ChannelDbModel>()
