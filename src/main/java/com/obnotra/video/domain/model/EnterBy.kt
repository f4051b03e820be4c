/*
 * Lists four entry sources: push, first start, icon and deep link.
 */
package com.obnotra.video.domain.model

enum class EnterBy {
    PUSH,
    FIRST_START,
    ICON,
    DEEPLINK;
}
