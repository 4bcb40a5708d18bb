/*
 * Envelope for a single value. ResponseConverter fails the call when error is non-zero, and data
 * stays null if the body omits it.
 */
package com.bralafen.modules.request;

import java.io.Serializable;

public class JsonInfo<T> implements Serializable {

    private int error;
    private T data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
