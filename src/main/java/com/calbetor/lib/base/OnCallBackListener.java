package com.calbetor.lib.base;

/** A string callback: a result, an error text, or a timer tick. */
public interface OnCallBackListener {
    /**
     * TimerTools calls it with an empty string on each tick.
     */
    void onCallBack(String msg);
}
