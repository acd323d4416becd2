/*
 * Bridges an RxJava subscriber to SubscriberOnNextListener, showing a non-cancelable progress
 * dialog while the request runs when asked to; onCompleted or onError dismisses it.
 */
package com.EldaLio.remote.retrofit.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

/**
 * 请求期间按需显示进度框，结果交给 SubscriberOnNextListener
 */
public class ProgressSubscriber<T> extends Subscriber<T> {
    private final boolean showProgress;
    private final Context context;
    private final SubscriberOnNextListener<T> listener;
    private ProgressDialog dialog;

    public ProgressSubscriber(boolean showProgress, Context context, SubscriberOnNextListener<T> listener) {
        this.showProgress = showProgress;
        this.context = context;
        this.listener = listener;
    }

    /**
     * RxJava calls onStart on the subscribing thread before the request starts, so with
     * showProgress the request has to be started from the main thread.
     */
    @Override
    public void onStart() {
        if (showProgress && context instanceof Activity) {
            dialog = new ProgressDialog(context);
            dialog.setMessage("请稍候...");
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the field makes a later dismiss a no-op.
        dialog = null;
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        listener.onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }
}
