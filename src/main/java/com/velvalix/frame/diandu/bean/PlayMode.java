package com.velvalix.frame.diandu.bean;

/**
 * How the reader plays: a tapped sentence, a repeated range, or on through the page.
 */
public enum PlayMode {
    NORMAL, REPEAT, CONTINUOUS
}
