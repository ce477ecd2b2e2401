package com.zaltero.sdk.common;

/**
 * Base of the binding's native-backed objects: a native pointer and whether this wrapper owns it.
 */
public class Base {
  private transient long handle;
  /**
   * True while this wrapper owns the native object; subclasses clear it before their native
   * delete.
   */
  protected transient boolean memOwn;

  public Base(long handle, boolean memOwn) {
    this.handle = handle;
    this.memOwn = memOwn;
  }

  /**
   * Releases this wrapper's hold on the native object. Idempotent: later calls do nothing.
   */
  public synchronized void delete() {
    memOwn = false;
    handle = 0;
  }
}
