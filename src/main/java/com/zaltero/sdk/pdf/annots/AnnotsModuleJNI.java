package com.zaltero.sdk.pdf.annots;

/**
 * Native entry points for annotations: the raw pointer first, then the Java object it belongs to.
 */
public class AnnotsModuleJNI {
  public final static native String Annot_getContent(long ptr, Annot annot);
  public final static native void delete_Annot(long ptr);

  private static final native void swig_module_init();

  static {
    swig_module_init();
  }
}
