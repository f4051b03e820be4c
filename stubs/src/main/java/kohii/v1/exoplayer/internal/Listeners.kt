// Stand-in for Kohii's ExoPlayer helper: adds a PlayerEventListener to a Player.
package kohii.v1.exoplayer.internal

import com.google.android.exoplayer2.Player
import kohii.v1.core.PlayerEventListener

fun Player.addEventListener(listener: PlayerEventListener) = addListener(listener)
