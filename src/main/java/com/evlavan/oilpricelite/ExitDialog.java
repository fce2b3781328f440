package com.evlavan.oilpricelite;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the network error over the given activity; its only button finishes that activity.
 */
final class ExitDialog implements Runnable {
    private final Context context;

    ExitDialog(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(context).setMessage("네트워크에 연결할 수 없습니다. 연결 상태를 확인해 주세요.")
                .setPositiveButton("확인", new FinishActivityListener(this, context)).show();
    }
}
