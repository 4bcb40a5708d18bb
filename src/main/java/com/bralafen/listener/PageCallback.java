/*
 * Declares two paging actions, loading more and refreshing, that implementers provide.
 */
package com.bralafen.listener;

/**
 * 页面回调接口
 * 
 */
public interface PageCallback {
    void onLoadMore();

    void onRefresh();
}
