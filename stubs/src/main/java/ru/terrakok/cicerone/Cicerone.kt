// Stand-in for Cicerone 5 (navigation library): the router turns calls into commands that wait in a buffer until a navigator is set.
package ru.terrakok.cicerone

import ru.terrakok.cicerone.android.support.SupportAppScreen
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

class Cicerone<T : Router> private constructor(val router: T) {

    fun getNavigatorHolder(): NavigatorHolder = router.buffer

    companion object {
        @JvmStatic
        fun create() = Cicerone(Router())
    }
}

interface Navigator {
    fun applyCommands(commands: Array<out Command>)
}

interface NavigatorHolder {
    fun setNavigator(navigator: Navigator)

    fun removeNavigator()
}

/** Call on the main thread. */
open class Router {

    internal val buffer = CommandBuffer()

    /**
     * This stub has only these routing calls; Cicerone's Router also offers replaceScreen and
     * newChain.
     */
    fun navigateTo(screen: SupportAppScreen) = buffer.execute(Forward(screen))

    fun newRootScreen(screen: SupportAppScreen) = buffer.execute(BackTo(null), Replace(screen))

    fun backTo(screen: SupportAppScreen?) = buffer.execute(BackTo(screen))

    fun newRootChain(vararg screens: SupportAppScreen) {
        val chain = screens.mapIndexed { i, screen -> if (i == 0) Replace(screen) else Forward(screen) }
        buffer.execute(BackTo(null), *chain.toTypedArray())
    }

    fun finishChain() = buffer.execute(BackTo(null), Back())

    fun exit() = buffer.execute(Back())
}

internal class CommandBuffer : NavigatorHolder {

    private var navigator: Navigator? = null
    private val pending = ArrayDeque<Array<out Command>>()

    override fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
        while (pending.isNotEmpty()) {
            (this.navigator ?: return).applyCommands(pending.removeFirst())
        }
    }

    override fun removeNavigator() {
        navigator = null
    }

    fun execute(vararg commands: Command) {
        navigator?.applyCommands(commands) ?: pending.addLast(commands)
    }
}
