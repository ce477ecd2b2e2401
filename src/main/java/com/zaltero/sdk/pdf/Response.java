/*
 * Carries a native response pointer for passing to the engine; owned records whether this wrapper
 * holds it.
 */
package com.zaltero.sdk.pdf;

public class Response {
  protected transient boolean owned;
  private transient long nativePtr;

  public Response(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  /**
   * A null value maps to 0.
   */
  public static long getCPtr(Response obj) {
    return obj == null ? 0L : obj.nativePtr;
  }
}
