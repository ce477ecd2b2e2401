package com.velvalix.frame.media.crypto;

/**
 * The key of the media the SDK keeps; the player screen sets it.
 */
public class CryptoConfig {
    public static String key;
}
