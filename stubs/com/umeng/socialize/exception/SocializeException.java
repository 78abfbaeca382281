// Stand-in for the Umeng social SDK (sign-in and share services; not served by any registry): why a sign-in failed.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
