/*
 * Counts down from a given number of milliseconds in one-second steps with CountDownTimer,
 * forwarding start, each tick and finish to a CountDownListener. start notifies the listener
 * before starting the timer. stop reports finish itself and then cancels, because a cancelled
 * CountDownTimer does not call onFinish.
 */
package com.abc.project.helper;

import android.os.CountDownTimer;

public class TimeCountdownHelper {
    private static final int STUP = 1000;
    private CountDownListener countDownListener;
    private Timer timer;

    public TimeCountdownHelper(int count, CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
        // count is the total time in milliseconds, for example 60000 for one minute, ticked every
        // 1000 ms.
        timer = new Timer(count, STUP);
    }

    public void start() {
        countDownListener.start();
        timer.start();
    }

    public void stop() {
        countDownListener.finish();
        timer.cancel();
    }

    class Timer extends CountDownTimer {
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 59,990 ms left is sent as 59.
            countDownListener.onTick(String.valueOf(millisUntilFinished / 1000));//单位秒
        }

        @Override
        public void onFinish() {
            countDownListener.finish();
        }
    }

    public interface CountDownListener {
        void start();

        void onTick(String val);

        void finish();
    }
}
