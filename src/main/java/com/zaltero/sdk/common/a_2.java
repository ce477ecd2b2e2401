package com.zaltero.sdk.common;

/**
 * Base of the binding's native-backed objects: a native pointer and whether this wrapper owns it.
 */
public class a_2 {
  private transient long handle;
  /**
   * True while this wrapper owns the native object; subclasses clear it before their native
   * delete.
   */
  protected transient boolean b;

  public a_2(long handle, boolean memOwn) {
    this.handle = handle;
    this.b = memOwn;
  }

  /**
   * Releases this wrapper's hold on the native object. Idempotent: later calls do nothing.
   */
  public synchronized void a() {
    b = false;
    handle = 0;
  }
}
