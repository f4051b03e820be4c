// Stand-in for Cicerone 5's SupportAppScreen; Java, so that Kotlin screens override getFragment() and callers read .fragment.
package ru.terrakok.cicerone.android.support;

import androidx.fragment.app.Fragment;

public abstract class SupportAppScreen {

    /** Names the screen in the fragment back stack. */
    public String getScreenKey() {
        return getClass().getName();
    }

    public Fragment getFragment() {
        return null;
    }
}
