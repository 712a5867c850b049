/*
 * Checked exception, so callers of sign and build must handle key and signature failures
 * explicitly.
 */
package com.syrilin.blockchain.common.exception;

/**
 * Thrown when a key or a signature cannot be used.
 */
public class TrustSDKException extends Exception {

    public TrustSDKException(String message) {
        super(message);
    }

    public TrustSDKException(String message, Throwable cause) {
        super(message, cause);
    }
}
