// Stand-in for Kohii's media types (video playback library): the media to play and the volume setting.
package kohii.v1.media

import android.net.Uri

class MediaItem(val uri: Uri)

data class VolumeInfo(val mute: Boolean = false, val volume: Float = 1F)
