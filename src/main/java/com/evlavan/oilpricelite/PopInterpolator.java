package com.evlavan.oilpricelite;

import android.view.animation.Interpolator;

/**
 * The popup's entry curve: it runs past 1 near the end and settles back at exactly 1.
 */
final class PopInterpolator implements Interpolator {
    final QuickActionPopup popup;

    PopInterpolator(final QuickActionPopup quickActionPopup) {
        super();
        popup = quickActionPopup;
    }

    @Override
    public float getInterpolation(final float input) {
        // Overshoot with a tension of 2: 0 gives 0, 1 gives 1, and about 0.56 peaks near 1.13.
        final float t = input - 1.0f;
        return t * t * (3.0f * t + 2.0f) + 1.0f;
    }
}
