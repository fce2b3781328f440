/*
 * Drives the splash image on the settings screen. Message 102 builds the UI and posts message 101
 * through Setting.handler 2000 ms later, and 101 hides the splash view, so the splash stays up two
 * seconds after setup.
 */
package com.evlavan.oilpricelite;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

final class SplashHandler extends Handler {
    final Setting settings;

    SplashHandler(Setting setting) {
        super();
        this.settings = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 101:
            ((ImageView) this.settings.findViewById(R.id.splash)).setVisibility(View.GONE);
            break;
        case 102:
            this.settings.initUi();
            Setting.handler.sendEmptyMessageDelayed(101, 2000);
            break;
        }
        // Other message codes do nothing beyond the base Handler.
        super.handleMessage(msg);
    }
}
