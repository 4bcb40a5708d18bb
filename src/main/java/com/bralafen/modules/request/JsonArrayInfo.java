/*
 * Generic envelope for list responses. ResponseConverter fails the call when error is non-zero,
 * and data holds the items. count and total are stored as received, with no check that they match
 * data's size.
 */
package com.bralafen.modules.request;

import java.io.Serializable;
import java.util.List;

public class JsonArrayInfo<T> implements Serializable {

    private int error;
    private int count;
    private int total;
    private List<T> data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }
}
