package com.velvalix.frame.diandu.event;

/**
 * 1: play on (the user accepts mobile data), 2: leave, any other: the network changed.
 */
public class WifiChangedEvent {
    private final int type;

    public WifiChangedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
