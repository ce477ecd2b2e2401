package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;

/**
 * Native entry points for documents and their signatures. Instance entry points take the raw
 * pointer first, then the Java object it belongs to.
 */
public class PDFModuleJNI {
  /**
   * Opens the PDF file at the path; a new native document that the caller owns.
   */
  public final static native long new_PDFDoc(String path) throws PDFException;
  public final static native void delete_PDFDoc(long ptr);
  public final static native int PDFDoc_getSignatureCount(long ptr, PDFDoc doc) throws PDFException;
  public final static native long PDFDoc_getSignature(long ptr, PDFDoc doc, int index) throws PDFException;
  public final static native void delete_Signature(long ptr);
  public final static native int PDFDoc_getPageCount(long ptr, PDFDoc doc);
  public final static native int PDFDoc_getPageAnnotCount(long ptr, PDFDoc doc, int page);
  /**
   * A new native annotation that the caller owns.
   */
  public final static native long PDFDoc_getPageAnnot(long ptr, PDFDoc doc, int page, int index);

  private static final native void swig_module_init();

  static {
    swig_module_init();
  }
}
