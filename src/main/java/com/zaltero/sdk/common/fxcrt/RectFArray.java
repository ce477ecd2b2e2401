package com.zaltero.sdk.common.fxcrt;

/**
 * An array of rectangles held by the engine; comparison results carry it.
 */
public class RectFArray {
}
