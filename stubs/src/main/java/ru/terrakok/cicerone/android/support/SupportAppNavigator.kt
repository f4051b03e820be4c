// Stand-in for Cicerone 5's SupportAppNavigator: applies the commands to the activity's FragmentManager in one container.
package ru.terrakok.cicerone.android.support

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Back
import ru.terrakok.cicerone.commands.BackTo
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward
import ru.terrakok.cicerone.commands.Replace

open class SupportAppNavigator(
    private val activity: FragmentActivity,
    protected val containerId: Int,
) : Navigator {

    private val fragmentManager: FragmentManager = activity.supportFragmentManager

    /** Keys of the back stack entries, as this navigator leaves them. */
    private val localStack = mutableListOf<String?>()

    override fun applyCommands(commands: Array<out Command>) {
        fragmentManager.executePendingTransactions()
        localStack.clear()
        for (i in 0 until fragmentManager.backStackEntryCount) {
            localStack.add(fragmentManager.getBackStackEntryAt(i).name)
        }
        commands.forEach { command ->
            when (command) {
                is Forward -> fragmentForward(command)
                is Replace -> fragmentReplace(command)
                is BackTo -> fragmentBackTo(command)
                is Back -> fragmentBack()
            }
        }
    }

    protected open fun fragmentForward(command: Forward) {
        // Here and in fragmentReplace, a screen whose getFragment() gives null is skipped silently
        // in this stub, unlike Cicerone, which throws when it cannot create the screen's fragment.
        // Screens can only be fragments here, with no activity-intent screens.
        val fragment = command.screen.fragment ?: return
        commitFragment(command, fragment, command.screen.screenKey, true)
    }

    protected open fun fragmentReplace(command: Replace) {
        val fragment = command.screen.fragment ?: return
        if (localStack.isNotEmpty()) {
            fragmentManager.popBackStack()
            localStack.removeAt(localStack.lastIndex)
            commitFragment(command, fragment, command.screen.screenKey, true)
        } else {
            commitFragment(command, fragment, command.screen.screenKey, false)
        }
    }

    protected open fun fragmentBack() {
        if (localStack.isNotEmpty()) {
            fragmentManager.popBackStack()
            localStack.removeAt(localStack.lastIndex)
        } else {
            activity.finish()
        }
    }

    private fun fragmentBackTo(command: BackTo) {
        val index = command.screen?.let { localStack.lastIndexOf(it.screenKey) } ?: -1
        if (index == -1) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            localStack.clear()
        } else {
            fragmentManager.popBackStack(localStack[index], 0)
            while (localStack.lastIndex > index) localStack.removeAt(localStack.lastIndex)
        }
    }

    /** Called before the fragment is put in the container; the place for animations. */
    protected open fun setupFragmentTransaction(
        command: Command,
        currentFragment: Fragment?,
        nextFragment: Fragment?,
        fragmentTransaction: FragmentTransaction,
    ) {
    }

    private fun commitFragment(command: Command, fragment: Fragment, key: String, addToBackStack: Boolean) {
        val transaction = fragmentManager.beginTransaction()
        setupFragmentTransaction(command, fragmentManager.findFragmentById(containerId), fragment, transaction)
        transaction.replace(containerId, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(key)
            localStack.add(key)
        }
        transaction.commit()
    }
}
