// Stand-in for the com.android.pc IOC framework (not served by any registry):
// one validation rule of a field checked by Validator, with the message shown when it fails.
package com.android.pc.ioc.verification;

public abstract class Rule<T> {
    private final String failureMessage;

    Rule(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    abstract boolean isValid(T view);
}
