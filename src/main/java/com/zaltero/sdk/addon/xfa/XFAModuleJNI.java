/*
 * Native entry points that create and free XFA widget choice options and their arrays by raw
 * pointer.
 */
package com.zaltero.sdk.addon.xfa;

/**
 * Native entry points for XFA widget choice options.
 */
public class XFAModuleJNI {
  public final static native long new_WidgetChoiceOption__SWIG_0();
  public final static native void delete_WidgetChoiceOption(long ptr);
  public final static native long new_WidgetChoiceOptionArray__SWIG_0();
  public final static native void delete_WidgetChoiceOptionArray(long ptr);

  private static final native void swig_module_init();

  static {
    // Runs once, when the class is initialised.
    swig_module_init();
  }
}
