/*
 * Three ad kinds; declaration order gives MainNative, SearchNative and MainBanner ordinals 0, 1
 * and 2.
 */
package com.obnotra.video.domain.model

enum class AdType {
    MainNative,
    SearchNative,
    MainBanner,
}
