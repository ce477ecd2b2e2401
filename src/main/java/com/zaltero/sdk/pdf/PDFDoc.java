/*
 * Wraps a native PDF document by pointer: the path constructor opens a file and owns the result,
 * and each query passes the pointer with this object to PDFModuleJNI. Signatures and annotations
 * it returns own their native objects.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.annots.Annot;

import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document opened by the engine.
 */
public class PDFDoc extends Base {
  /**
   * Kept here as well because Base's copy is private; delete zeroes both.
   */
  private transient long handle;

  public PDFDoc(long handle, boolean memOwn) {
    super(handle, memOwn);
    this.handle = handle;
  }

  public PDFDoc(String path) throws PDFException {
    this(PDFModuleJNI.new_PDFDoc(path), true);
  }

  /**
   * A null document maps to 0.
   */
  public static long getCPtr(PDFDoc doc) {
    return doc == null ? 0 : doc.handle;
  }

  public int getSignatureCount() throws PDFException {
    return PDFModuleJNI.PDFDoc_getSignatureCount(handle, this);
  }

  public Signature getSignature(int index) throws PDFException {
    return new Signature(PDFModuleJNI.PDFDoc_getSignature(handle, this, index), true);
  }

  public int getPageCount() {
    return PDFModuleJNI.PDFDoc_getPageCount(handle, this);
  }

  /**
   * The annotations of the page (0 is the first), in the page's order.
   */
  public List<Annot> getPageAnnots(int page) {
    List<Annot> annots = new ArrayList<>();
    int count = PDFModuleJNI.PDFDoc_getPageAnnotCount(handle, this, page);
    for (int i = 0; i < count; i++) {
      // Each annotation wraps the native one it owns; a page with no annotations gives an empty
      // list.
      annots.add(new Annot(PDFModuleJNI.PDFDoc_getPageAnnot(handle, this, page, i), true));
    }
    return annots;
  }

  @Override
  public synchronized void delete() {
    // Repeat calls skip the native free, and a borrowed document is never freed here.
    if (handle != 0) {
      if (memOwn) {
        memOwn = false;
        PDFModuleJNI.delete_PDFDoc(handle);
      }
      handle = 0;
    }
    super.delete();
  }

  protected void finalize() {
    delete();
  }
}
