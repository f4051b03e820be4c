/*
 * Holds one process-wide mutable flag that starts true and any caller may change.
 */
package com.obnotra.video.presentation.custom

object SaveState {
    var isCollapse = true
}
