package com.velvalix.frame.diandu.event;

/**
 * Sent by the host app about the reading position.
 */
public class PositionEvent {
}
