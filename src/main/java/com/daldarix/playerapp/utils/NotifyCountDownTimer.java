/*
 * Runs an Android countdown and passes each tick, converted to whole seconds left, and the final
 * finish to one listener given at construction.
 */
package com.daldarix.playerapp.utils;

import android.os.CountDownTimer;

/**
 * CountDownTimer that reports each tick, in whole seconds left, and the end to a listener.
 */
public class NotifyCountDownTimer extends CountDownTimer {
    private final CountDownTimerInterface listener;

    public interface CountDownTimerInterface {
        void onCountDownTick(long tick);
        void onCountDownFinished();
    }

    public NotifyCountDownTimer(long millisInFuture, long countDownInterval, CountDownTimerInterface listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors, so 2999 ms left reports 2, and a tick near the end can report 0
        // before onFinish.
        listener.onCountDownTick(millisUntilFinished / 1000);
    }

    @Override
    public void onFinish() {
        listener.onCountDownFinished();
    }
}
