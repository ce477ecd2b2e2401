/*
 * Wraps a native ConnectedPDF object held as a long handle and forwards each call to a static
 * native method in ConnectedPDFModuleJNI, passing the handle and the wrapper itself. The nested
 * ClientInfo holds a native record that is filled through its setters and then handed, as pointer
 * plus wrapper, to getClientIDFromServer. Both types free their native object in delete() only
 * when they own it, and finalize() calls delete() as a fallback.
 */
package com.zaltero.sdk.addon;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * ConnectedPDF class contains the methods related to ConnectedPDF.
 */
public class ConnectedPDF extends Base {
  /**
   * Raw native pointer used for every ConnectedPDF call; Base gets the upcast pointer instead, so
   * the two values can differ. delete() sets it to 0.
   */
  private transient long handle;

  public ConnectedPDF(long handle, boolean memOwn) {
    // The ownership flag goes to Base, and that inherited memOwn is the flag checked in delete()
    // below.
    super(ConnectedPDFModuleJNI.ConnectedPDF_SWIGUpcast(handle), memOwn);
    this.handle = handle;
  }

  public static class ClientInfo {
    protected transient boolean memOwn;
    private transient long handle;

    public ClientInfo(long handle, boolean memOwn) {
      this.memOwn = memOwn;
      this.handle = handle;
    }

    /**
     * Turns a null ClientInfo into pointer 0, so static callers such as getClientIDFromServer can
     * pass null without a NullPointerException here.
     */
    public static long getPointer(ClientInfo clientInfo) {
      return clientInfo == null ? 0 : clientInfo.handle;
    }

    /**
     * For a wrapper built with memOwn false, only the handle is cleared and the native record is
     * left to whoever owns it.
     */
    public synchronized void delete() {
      if (handle != 0) {
        if (memOwn) {
          memOwn = false;
          ConnectedPDFModuleJNI.delete_ConnectedPDF_ClientInfo(handle);
        }
        handle = 0;
      }
    }

    protected void finalize() {
      delete();
    }

    /**
     * Each setter writes one string field of the native record in place through the handle.
     */
    public void setDeviceName(String device_name) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_name_set(handle, this, device_name);
    }

    public void setOs(String os) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_os_set(handle, this, os);
    }

    public void setDeviceId(String device_id) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_id_set(handle, this, device_id);
    }

    public void setProductVendor(String product_vendor) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_vendor_set(handle, this, product_vendor);
    }

    public void setProductName(String product_name) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_name_set(handle, this, product_name);
    }

    public void setProductVersion(String product_version) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_version_set(handle, this, product_version);
    }

    public void setProductLanguage(String product_language) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_language_set(handle, this, product_language);
    }

    public void setDeviceModel(String device_model) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_model_set(handle, this, device_model);
    }

    public void setMacAddress(String mac_address) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_mac_address_set(handle, this, mac_address);
    }

    /**
     * Creates a fresh native record owned by this wrapper, so delete() or finalize() frees it.
     */
    public ClientInfo() {
      this(ConnectedPDFModuleJNI.new_ConnectedPDF_ClientInfo(), true);
    }
  }

  public static String getClientIDFromServer(String ucs_server, ClientInfo clientInfo) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getClientIDFromServer(ucs_server, ClientInfo.getPointer(clientInfo), clientInfo);
  }

  public ConnectedPDF(String client_id, String user_token, String doc_id, int auth_mode, PDFDoc doc) throws PDFException {
    // The document is passed both as its pointer from PDFDoc.getCPtr and as the object itself, and
    // the resulting handle is marked as owned.
    this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_2(client_id, user_token, doc_id, auth_mode, PDFDoc.getCPtr(doc), doc), true);
  }

  public String getACL() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getACL(handle, this);
  }

  public boolean isOwner() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_isOwner(handle, this);
  }

  public String getContentKey() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getContentKey(handle, this);
  }

  public PDFDoc getDocument() throws PDFException {
    // Wraps the returned pointer in a PDFDoc marked as owning it, so each call yields a separate
    // wrapper that releases that pointer when deleted.
    return new PDFDoc(ConnectedPDFModuleJNI.ConnectedPDF_getDocument(handle, this), true);
  }

  public boolean saveAs(String pdf_path) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_saveAs__SWIG_0(handle, this, pdf_path);
  }

  public boolean isEmpty() {
    return ConnectedPDFModuleJNI.ConnectedPDF_isEmpty(handle, this);
  }

  // Releases the native object if owned, then lets the base class release its part.
  @Override
  public synchronized void delete() {
    if (handle != 0) {
      // memOwn is set false before the native delete, so a later call skips the delete even if the base
      // class is reached again.
      if (memOwn) {
        memOwn = false;
        ConnectedPDFModuleJNI.delete_ConnectedPDF(handle);
      }
      handle = 0;
    }
    super.delete();
  }

  protected void finalize() {
    // Because delete() is idempotent, an explicit call followed by collection releases only once.
    delete();
  }

}
