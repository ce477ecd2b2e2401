package com.zaltero.sdk.common.fxcrt;

/**
 * A file the engine writes through Java; an overload of ConnectedPDF takes it, which no code here
 * calls.
 */
public abstract class FileWriterCallback {
}
