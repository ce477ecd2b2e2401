package com.velvalix.frame.diandu.event;

/** Sent by the host app: the current answer is to be checked now. */
public class AutoSubmitEvent {
}
