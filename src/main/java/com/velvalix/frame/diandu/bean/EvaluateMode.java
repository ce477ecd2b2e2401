package com.velvalix.frame.diandu.bean;

/**
 * How a voice test runs: NORMAL, one item after another.
 */
public enum EvaluateMode {
    NORMAL
}
