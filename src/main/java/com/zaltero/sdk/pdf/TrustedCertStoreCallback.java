package com.zaltero.sdk.pdf;

/**
 * Written in Java to tell the engine whether a certificate is trusted. The engine calls it
 * through LTVVerifierModuleJNI.SwigDirector_TrustedCertStoreCallback_isCertTrusted.
 */
public abstract class TrustedCertStoreCallback {
  protected transient boolean owned;
  private transient long nativePtr;

  protected TrustedCertStoreCallback(long ptr, boolean owned) {
    this.owned = owned;
    this.nativePtr = ptr;
  }

  public TrustedCertStoreCallback() {
    this(LTVVerifierModuleJNI.new_TrustedCertStoreCallback(), true);
    LTVVerifierModuleJNI.TrustedCertStoreCallback_director_connect(this, nativePtr, owned, true);
  }

  /**
   * A null callback maps to 0.
   */
  public static long getCPtr(TrustedCertStoreCallback callback) {
    return callback == null ? 0L : callback.nativePtr;
  }

  /**
   * Whether the certificate (DER bytes) is trusted.
   */
  public abstract boolean isCertTrusted(byte[] cert);

  public synchronized void release() {
    if (this.nativePtr != 0L) {
      if (this.owned) {
        this.owned = false;
        LTVVerifierModuleJNI.delete_TrustedCertStoreCallback(this.nativePtr);
      }

      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }
}
