/*
 * Wraps a PopupWindow created from an anchor view's context. The constructor installs
 * PopupTouchListener, so a touch outside the popup closes it. Callers must call setContentView
 * before preparePopup, which then sets the background, wrap-content size, focus and outside touch;
 * preparePopup only configures the window and does not show it.
 */
package com.evlavan.oilpricelite;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupHelper {
    /**
     * The view the popup is tied to; its context creates the window and looks up the window
     * manager.
     */
    protected final View anchor;
    protected final PopupWindow popupWindow;
    private Drawable background = null;
    protected final WindowManager windowManager;
    private View contentView;

    public PopupHelper(View anchor) {
        this.anchor = anchor;
        this.popupWindow = new PopupWindow(anchor.getContext());
        this.popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    protected final void preparePopup() {
        // Without a content view there is nothing to show, so this fails with
        // IllegalStateException rather than opening an empty window.
        if (this.contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }
        // With no background set, an empty BitmapDrawable is used, so the window always has a
        // background drawable.
        if (this.background == null) {
            this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            this.popupWindow.setBackgroundDrawable(this.background);
        }
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setContentView(this.contentView);

    }

    /**
     * Stores the view for preparePopup's check and hands it to the window at once.
     */
    public final void setContentView(View root) {
        this.contentView = root;
        this.popupWindow.setContentView(root);
    }

    public final void dismiss() {
        this.popupWindow.dismiss();
    }
}
