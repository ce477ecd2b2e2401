package com.velvalix.frame.diandu.event;

/**
 * The uploads of a shared evaluation are done: its share image may be offered.
 */
public class ShareEvent {
}
