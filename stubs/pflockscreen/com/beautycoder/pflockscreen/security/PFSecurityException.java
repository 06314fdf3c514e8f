// Stand-in for PFSecurityException (com.beautycoder.pflockscreen.security): raised when the PIN
// code's encryption key cannot be made, read or removed.
package com.beautycoder.pflockscreen.security;

public class PFSecurityException extends Exception {

    public PFSecurityException(String message) {
        super(message);
    }

    public PFSecurityException(String message, Throwable cause) {
        super(message, cause);
    }
}
