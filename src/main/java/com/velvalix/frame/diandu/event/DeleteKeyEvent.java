package com.velvalix.frame.diandu.event;

/** The keyboard's delete key was pressed. */
public class DeleteKeyEvent {
}
