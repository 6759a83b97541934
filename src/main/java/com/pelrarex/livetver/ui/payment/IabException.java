/*
 * Checked exception carrying an IabResult. Each constructor funnels into the (IabResult, cause)
 * one, which uses the result's message as the exception message and keeps the result for
 * getResult.
 */
package com.pelrarex.livetver.ui.payment;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IabResult (and status code) that led to this exception. */
    public IabResult getResult() { return mResult; }
}
