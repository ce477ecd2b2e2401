package com.zaltero.sdk.pdf;

public class Response {
  protected transient boolean owned;
  private transient long nativePtr;

  public Response(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  /**
   * Owns a new, empty native value.
   */
  public Response() {
    this(LTVVerifierModuleJNI.new_Response__SWIG_1(), true);
  }

  /**
   * A null value maps to 0.
   */
  public static long a(Response obj) {
    return obj == null ? 0L : obj.nativePtr;
  }

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        LTVVerifierModuleJNI.delete_Response(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }
}
