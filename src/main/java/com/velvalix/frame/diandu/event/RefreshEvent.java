package com.velvalix.frame.diandu.event;

/** The typed answer changed: the answer boxes show it again. */
public class RefreshEvent {
}
