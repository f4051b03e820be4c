package com.obnotra.video.presentation.utils.ext

import android.widget.CompoundButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.isActive

fun CompoundButton.checkedChanges(): Flow<Boolean> = channelFlow {
    // Emits the current state first, so collectors start with a value before any user change.
    trySend(isChecked)
    // This replaces any listener already set on the button. trySend never suspends, so the UI-thread
    // callback does not block.
    setOnCheckedChangeListener(listener { trySend(it).isSuccess })
    // Clearing the listener on cancellation stops the button from holding the closed scope.
    awaitClose { setOnCheckedChangeListener(null) }
}

private fun CoroutineScope.listener(
    emitter: (Boolean) -> Boolean
): CompoundButton.OnCheckedChangeListener =
    CompoundButton.OnCheckedChangeListener { _, checked ->
        if (isActive) {
            emitter(checked)
        }
    }
