package com.valvatro.dexin.server.utils.downtime;

/**
 * Ticks of a countdown (e.g. the wait before a new SMS code may be asked for).
 */
public interface DownTimerListener {

    /**
     * Receives the milliseconds still left in the countdown.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
