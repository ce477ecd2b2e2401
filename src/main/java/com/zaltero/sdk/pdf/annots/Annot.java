package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.common.a_2;

/**
 * An annotation of a page.
 */
public class Annot extends a_2 {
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
  public synchronized void a() {
    if (handle != 0) {
      if (b) {
        b = false;
        AnnotsModuleJNI.delete_Annot(handle);
      }
      handle = 0;
    }
    super.a();
  }

  protected void finalize() {
    a();
  }
}
