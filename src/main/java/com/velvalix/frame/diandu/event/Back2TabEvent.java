package com.velvalix.frame.diandu.event;

/**
 * Sent by the host app when it goes back to its tabs.
 */
public class Back2TabEvent {
}
