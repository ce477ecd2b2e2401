package com.velvalix.frame.diandu.event;

/**
 * For the host app: the reader stopped playing.
 */
public class ReadStopEvent {
    public final Object source;

    public ReadStopEvent(Object source) {
        this.source = source;
    }
}
