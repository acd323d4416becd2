package com.dorrivan.gamecenter.sdk.e;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

public abstract class CountDownTimer {

    /**
     * 倒计时的总时长
     */
    private final long mMillisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    private long mStopTimeInMillis;

    private boolean mCancelled = false;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;

    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 启动倒计时定时器
     *
     */
    public final synchronized CountDownTimer start() {
        mCancelled = false;
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            //SystemClock.elapsedRealtime()；设备开机时间(包括睡眠时间)
            mStopTimeInMillis = SystemClock.elapsedRealtime() + mMillisInFuture;
            //开启计时任务，立即发送标记为MSG的消息
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     *
     * 时间间隔
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     *
     * 计时终止
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                //获取剩余时间
                final long millisLeft = mStopTimeInMillis - SystemClock.elapsedRealtime();
                Log.d("MyCountDownTimer", "millisLeft = " + millisLeft);
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    //因为计时任务会延迟执行，因此需要对时间进行矫正
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    //延迟delay后继续发送标记为MSG的消息
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
