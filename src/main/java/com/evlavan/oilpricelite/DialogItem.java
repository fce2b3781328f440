package com.evlavan.oilpricelite;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a QuickActionPopup: its title, icon and click listener, each of which may be null.
 */
public final class DialogItem {
    private String text;
    private Drawable icon;
    private View.OnClickListener listener;

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(final Drawable icon) {
        this.icon = icon;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(final View.OnClickListener listener) {
        this.listener = listener;
    }
}
