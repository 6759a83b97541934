package com.app.http.sync;

import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The handler a client of this package reports a request to: loopj's handler interface.
 */
public interface ResponseHandler extends ResponseHandlerInterface {

    /**
     * The handler itself when it is already a ResponseHandler, else one that hands every call on
     * to it.
     */
    static ResponseHandler of(final ResponseHandlerInterface handler) {
        if (handler instanceof ResponseHandler) {
            return (ResponseHandler) handler;
        }
        return (ResponseHandler) Proxy.newProxyInstance(ResponseHandler.class.getClassLoader(),
                new Class<?>[]{ResponseHandler.class}, (proxy, method, args) -> {
                    try {
                        return method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }
}
