package com.velvalix.frame.diandu.event;

/**
 * The record button was pressed.
 */
public class RecordPressEvent {
}
