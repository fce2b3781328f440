/*
 * Touch interceptor for PopupHelper's window: an ACTION_OUTSIDE event closes the popup and is
 * consumed, and every other event returns false so the popup handles it as usual.
 */
package com.evlavan.oilpricelite;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

    final PopupHelper popup;

    PopupTouchListener(final PopupHelper helper) {
        super();
        popup = helper;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }

        return false;
    }

}
