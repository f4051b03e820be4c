// Stand-in for Cicerone 5's navigation commands.
package ru.terrakok.cicerone.commands

import ru.terrakok.cicerone.android.support.SupportAppScreen

interface Command

/** Opens the screen on top of the current one. */
class Forward(val screen: SupportAppScreen) : Command

/** Puts the screen in place of the current one. */
class Replace(val screen: SupportAppScreen) : Command

/** Closes the current screen. */
class Back : Command

/** Goes back to the screen, or to the root when it is null or not in the chain. */
class BackTo(val screen: SupportAppScreen?) : Command
