/*
 * Holds a native annotation pointer: getContent reads through AnnotsModuleJNI, and delete, also
 * run by the finalizer, frees the native object once when owned before Base's own delete runs.
 */
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.Base;

/**
 * An annotation of a page.
 */
public class Annot extends Base {
  private transient long handle;

  public Annot(long handle, boolean memOwn) {
    super(handle, memOwn);
    this.handle = handle;
  }

  /**
   * The annotation's text.
   */
  public String getContent() {
    return AnnotsModuleJNI.Annot_getContent(handle, this);
  }

  @Override
  public synchronized void delete() {
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        AnnotsModuleJNI.delete_Annot(handle);
      }
      handle = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }
}
