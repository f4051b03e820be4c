/*
 * Declares an empty class with no members, constructors or behaviour of its own.
 */
package com.obnotra.video.presentation.custom

class RegularLauncherAlias
