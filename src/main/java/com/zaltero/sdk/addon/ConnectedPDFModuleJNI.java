/*
 * Declares the static native entry points behind ConnectedPDF and ConnectedPDF.ClientInfo. The
 * native library that implements them has to be loaded before the first call, or the JVM throws
 * UnsatisfiedLinkError. Functions acting on an existing object take its raw handle first and its
 * Java wrapper next. new_ functions return a fresh handle, and delete_ functions free one. Outside
 * the upcast and delete_ functions, object arguments come as a long pointer followed by the
 * matching wrapper.
 */
package com.zaltero.sdk.addon;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;

public class ConnectedPDFModuleJNI {
  /**
   * Maps a ConnectedPDF handle to the pointer that Base stores; the ConnectedPDF constructor calls
   * it before keeping the raw handle.
   */
  public final static native long ConnectedPDF_SWIGUpcast(long jarg1);
  /**
   * Frees a ConnectedPDF handle; ConnectedPDF.delete() calls it at most once, and only when the
   * wrapper owns the handle.
   */
  public final static native void delete_ConnectedPDF(long jarg1);
  /**
   * Static form taking only a string; its overload getDocURI__SWIG_1 reads from an existing handle
   * instead.
   */
  public final static native String ConnectedPDF_getDocURI__SWIG_0(String jarg1) throws PDFException ;
  /**
   * Builds a ConnectedPDF from four strings and an int and returns the new handle. _SWIG_1 and
   * _SWIG_2 replace the last string with a FileReaderCallback or a PDFDoc, and _SWIG_3 takes only
   * another ConnectedPDF.
   */
  public final static native long new_ConnectedPDF__SWIG_0(String jarg1, String jarg2, String jarg3, int jarg4, String jarg5) throws PDFException;
  /**
   * jarg2 is 0 when ClientInfo.getPointer received null.
   */
  public final static native String ConnectedPDF_getClientIDFromServer(String jarg1, long jarg2, ConnectedPDF.ClientInfo jarg2_) throws PDFException;
  public final static native String ConnectedPDF_getUserTokenFromServer(String jarg1, String jarg2, byte[] jarg3) throws PDFException;
  public final static native String ConnectedPDF_getDocURI__SWIG_1(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native long new_ConnectedPDF__SWIG_1(String jarg1, String jarg2, String jarg3, int jarg4, long jarg5, FileReaderCallback jarg5_) throws PDFException;
  /**
   * The overload used by the public ConnectedPDF constructor, which passes PDFDoc.getCPtr(doc) and
   * doc.
   */
  public final static native long new_ConnectedPDF__SWIG_2(String jarg1, String jarg2, String jarg3, int jarg4, long jarg5, PDFDoc jarg5_) throws PDFException;
  public final static native long new_ConnectedPDF__SWIG_3(long jarg1, ConnectedPDF jarg1_);
  /**
   * convertToCPDF, both convertToCDRM forms, setACL and removeCDRM return an int rather than a
   * string or boolean.
   */
  public final static native int ConnectedPDF_convertToCPDF(long jarg1, ConnectedPDF jarg1_, String jarg2, String jarg3) throws PDFException;
  public final static native int ConnectedPDF_convertToCDRM__SWIG_0(long jarg1, ConnectedPDF jarg1_, String jarg2, String jarg3, String jarg4) throws PDFException;
  public final static native int ConnectedPDF_convertToCDRM__SWIG_1(long jarg1, ConnectedPDF jarg1_, String jarg2, long jarg3, FileReaderCallback jarg3_, String jarg4) throws PDFException;
  public final static native String ConnectedPDF_getEndpoint(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getACL(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native int ConnectedPDF_setACL(long jarg1, ConnectedPDF jarg1_, String jarg2) throws PDFException;
  public final static native String ConnectedPDF_getOwnerName(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getOwnerEmail(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native boolean ConnectedPDF_isOwner(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native void ConnectedPDF_setUserToken(long jarg1, ConnectedPDF jarg1_, String jarg2) throws PDFException;
  public final static native String ConnectedPDF_getUserToken(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getContentKey(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getVersionID(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_refreshVersionID(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  /**
   * Returns a document pointer that ConnectedPDF.getDocument wraps in an owning PDFDoc.
   */
  public final static native long ConnectedPDF_getDocument(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native boolean ConnectedPDF_isCDRM(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native boolean ConnectedPDF_isCPDF(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native int ConnectedPDF_removeCDRM(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  /**
   * Two save overloads: one by path, used by ConnectedPDF.saveAs, and _SWIG_1 by
   * FileWriterCallback pointer plus wrapper.
   */
  public final static native boolean ConnectedPDF_saveAs__SWIG_0(long jarg1, ConnectedPDF jarg1_, String jarg2) throws PDFException;
  public final static native boolean ConnectedPDF_saveAs__SWIG_1(long jarg1, ConnectedPDF jarg1_, long jarg2, FileWriterCallback jarg2_) throws PDFException;
  /**
   * Unlike most members here, this declares no PDFException.
   */
  public final static native boolean ConnectedPDF_isEmpty(long jarg1, ConnectedPDF jarg1_);
  /**
   * ClientInfo string fields come in set and get pairs, each reading or writing one field of the
   * record behind jarg1; the ClientInfo setters call the set side.
   */
  public final static native void ConnectedPDF_ClientInfo_device_name_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_device_name_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_os_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_os_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_device_id_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_device_id_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_vendor_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_vendor_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_name_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_name_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_version_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_version_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_language_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_language_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_device_model_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_device_model_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_mac_address_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_mac_address_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  /**
   * Returns a fresh ClientInfo record, which the no-argument ClientInfo constructor takes as
   * owned.
   */
  public final static native long new_ConnectedPDF_ClientInfo();
  /**
   * Frees a ClientInfo record; ClientInfo.delete() calls it only while it owns the handle.
   */
  public final static native void delete_ConnectedPDF_ClientInfo(long jarg1);
}
