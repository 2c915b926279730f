package com.valnofen.application;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's ViewAnimator: Robolectric's own shadow keeps a child index of its own, apart from the one that
 * ViewAnimator's code (ViewSwitcher.getNextView, the in and out animations) reads, so a switcher would fill
 * the child it shows and then flip to the other. This shadow takes its place and lets ViewAnimator run its
 * own code, as on a phone. Registered for the start and the tests in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class ShadowFrameworkViewAnimator extends ShadowViewGroup {
}
