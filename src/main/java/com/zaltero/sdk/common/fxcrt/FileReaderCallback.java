package com.zaltero.sdk.common.fxcrt;

/**
 * A file the engine reads through Java; an overload of ConnectedPDF takes it, which no code here
 * calls.
 */
public abstract class FileReaderCallback {
}
