package com.bridatia.pack.autoDispose.view

import android.view.View

import java.util.WeakHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Main thread only, like the views themselves.
 */
private val scopes = WeakHashMap<View, CoroutineScope>()

/**
 * A main-thread scope that is cancelled when the view is detached from its window; the next read
 * after that gives a new scope. A failing child does not cancel the others.
 */
val View.autoDisposeScope: CoroutineScope
    get() = scopes.getOrPut(this) {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit

            override fun onViewDetachedFromWindow(view: View) {
                view.removeOnAttachStateChangeListener(this)
                scopes.remove(view)
                scope.cancel()
            }
        })
        scope
    }

@JvmName("autoDisposeScopeOf")
fun View.getAutoDisposeScope(): CoroutineScope = autoDisposeScope

@JvmName("autoDisposeScopeFor")
fun getAutoDisposeScope(view: View): CoroutineScope = view.autoDisposeScope
