/*
 * Declares the static native entry points behind the comparison types: list operations for
 * CompareResultInfoArray, the type, rect_array and diff_contents fields of CompareResultInfo, the
 * two result arrays of CompareResults, and the Comparison object. Calls on an existing object take
 * its raw handle and then its wrapper. new_ functions return a fresh handle, and delete_ functions
 * free one. The native library must be loaded before the first call.
 */
package com.zaltero.sdk.addon.comparison;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.PDFDoc;

public class CompareModuleJNI {
  /**
   * Array positions and sizes are passed and returned as long; add and insertAt take the element
   * as pointer plus wrapper.
   */
  public final static native void CompareResultInfoArray_removeAll(long jarg1, CompareResultInfoArray jarg1_);
  public final static native void CompareResultInfoArray_add(long jarg1, CompareResultInfoArray jarg1_, long jarg2, CompareResultInfo jarg2_);
  public final static native void CompareResultInfoArray_insertAt(long jarg1, CompareResultInfoArray jarg1_, long jarg2, long jarg3, CompareResultInfo jarg3_);
  public final static native void CompareResultInfoArray_removeAt(long jarg1, CompareResultInfoArray jarg1_, long jarg2);
  public final static native long CompareResultInfoArray_getSize(long jarg1, CompareResultInfoArray jarg1_);
  /**
   * Returns the element as a raw pointer.
   */
  public final static native long CompareResultInfoArray_getAt(long jarg1, CompareResultInfoArray jarg1_, long jarg2);
  public final static native void delete_CompareResultInfoArray(long jarg1);
  /**
   * _SWIG_0 takes no arguments and backs the CompareResultInfoArray constructor; _SWIG_1 takes
   * another array as pointer plus wrapper.
   */
  public final static native long new_CompareResultInfoArray__SWIG_0();
  public final static native long new_CompareResultInfoArray__SWIG_1(long jarg1, CompareResultInfoArray jarg1_);
  public final static native void CompareResultInfo_type_set(long jarg1, CompareResultInfo jarg1_, int jarg2);
  public final static native int CompareResultInfo_type_get(long jarg1, CompareResultInfo jarg1_);
  /**
   * The rect array is passed and returned as a RectFArray pointer.
   */
  public final static native void CompareResultInfo_rect_array_set(long jarg1, CompareResultInfo jarg1_, long jarg2, RectFArray jarg2_);
  public final static native long CompareResultInfo_rect_array_get(long jarg1, CompareResultInfo jarg1_);
  public final static native void CompareResultInfo_diff_contents_set(long jarg1, CompareResultInfo jarg1_, String jarg2);
  public final static native String CompareResultInfo_diff_contents_get(long jarg1, CompareResultInfo jarg1_);
  /**
   * _SWIG_0 sets all three fields at once; _SWIG_1 takes none and backs the CompareResultInfo
   * no-argument constructor; _SWIG_2 takes another CompareResultInfo.
   */
  public final static native long new_CompareResultInfo__SWIG_0(int jarg1, long jarg2, RectFArray jarg2_, String jarg3);
  public final static native long new_CompareResultInfo__SWIG_1();
  public final static native long new_CompareResultInfo__SWIG_2(long jarg1, CompareResultInfo jarg1_);
  public final static native void delete_CompareResultInfo(long jarg1);
  public final static native void CompareResults_clear(long jarg1, CompareResults jarg1_);
  public final static native void CompareResults_base_doc_results_set(long jarg1, CompareResults jarg1_, long jarg2, CompareResultInfoArray jarg2_);
  public final static native long CompareResults_base_doc_results_get(long jarg1, CompareResults jarg1_);
  public final static native void CompareResults_compared_doc_results_set(long jarg1, CompareResults jarg1_, long jarg2, CompareResultInfoArray jarg2_);
  public final static native long CompareResults_compared_doc_results_get(long jarg1, CompareResults jarg1_);
  /**
   * _SWIG_0 takes the base and compared arrays, each as pointer plus wrapper; _SWIG_1 backs the
   * CompareResults no-argument constructor.
   */
  public final static native long new_CompareResults__SWIG_0(long jarg1, CompareResultInfoArray jarg1_, long jarg2, CompareResultInfoArray jarg2_);
  public final static native long new_CompareResults__SWIG_1();
  public final static native long new_CompareResults__SWIG_2(long jarg1, CompareResults jarg1_);
  public final static native void delete_CompareResults(long jarg1);
  public final static native long Comparison_SWIGUpcast(long jarg1);
  public final static native void delete_Comparison(long jarg1);
  /**
   * Takes three ints and returns a handle; generateComparedDoc likewise returns a handle from a
   * single int.
   */
  public final static native long Comparison_doCompare(long jarg1, Comparison jarg1_, int jarg2, int jarg3, int jarg4);
  /**
   * The only Comparison constructor that declares PDFException. It takes two PDFDoc pointers with their
   * wrappers.
   */
  public final static native long new_Comparison__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native long new_Comparison__SWIG_1(long jarg1, Comparison jarg1_);
  public final static native long Comparison_generateComparedDoc(long jarg1, Comparison jarg1_, int jarg2);
  public final static native boolean Comparison_isEmpty(long jarg1, Comparison jarg1_);
}
