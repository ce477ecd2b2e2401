package com.velvalix.frame.diandu.event;

/** For the host app: the spelling practice's progress. */
public class ActivityDestroyEvent {
}
