package com.velvalix.frame.diandu.event;

/**
 * Sent by the host app: whether screens show their title.
 */
public class TitleEvent {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }
}
