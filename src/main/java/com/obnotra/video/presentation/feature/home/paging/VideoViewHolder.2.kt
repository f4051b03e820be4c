package com.obnotra.video.presentation.feature.home.paging

/**
 * Null or negative input returns the text "null", not a Kotlin null.
 */
internal fun getDurationTypeByMilliseconds(milliseconds: Long?): String? {
    if(milliseconds == null || milliseconds < 0) {
        return "null"
    }

    // Ranges share their edges and the first match wins, so 500 gives "_500" and 1000 gives
    // "500_1000".
    if( 0 <= milliseconds && 500 >= milliseconds) {
        return "_500"
    } else if(500 <= milliseconds && 1000 >= milliseconds) {
        return "500_1000"
    } else if(1000 <= milliseconds && 2000 >= milliseconds) {
        return "1000_2000"
    } else if(2000 <= milliseconds && 3000 >= milliseconds) {
        return "2000_3000"
    } else if(3000 <= milliseconds && 5000 >= milliseconds) {
        return "3000_5000"
    } else if(5000 <= milliseconds && 10000 >= milliseconds) {
        return "5000_10000"
    } else if (10000 <= milliseconds && 20000 >= milliseconds) {
        return "10000_20000"
    } else {
        return "20000_"
    }
}
