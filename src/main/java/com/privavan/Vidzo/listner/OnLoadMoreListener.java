/*
 * Callback with one no-argument method for loading more items.
 */
package com.privavan.Vidzo.listner;

public interface OnLoadMoreListener {
    void onLoadMore();
}
