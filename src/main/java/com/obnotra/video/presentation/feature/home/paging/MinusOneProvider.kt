/*
 * Supplies the constant -1 whenever invoked, as a zero-argument function.
 */
package com.obnotra.video.presentation.feature.home.paging

internal object MinusOneProvider : Function0<Int> {
	override fun invoke(): Int = -1
}
