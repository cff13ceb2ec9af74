// Stand-in for the Honeywell AIDC scanner SDK's TriggerStateChangeEvent: the scan trigger was
// pressed (true) or released (false).
package com.honeywell.aidc;

public class TriggerStateChangeEvent {

    private final boolean mState;

    TriggerStateChangeEvent(boolean state) {
        mState = state;
    }

    public boolean getState() {
        return mState;
    }
}
