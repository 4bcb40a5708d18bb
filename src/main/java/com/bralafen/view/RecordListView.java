package com.bralafen.view;

/**
 * Receiver of a page of records; the cash amounts come with red packet records only.
 */
public interface RecordListView {
    void onRecordsFailed(boolean isEmpty, int code);

    /**
     * The cash strings matter only for red packet records; hasMore false ends paging.
     */
    void onRecordsLoaded(boolean isEmpty, boolean hasMore, String directCash, String forwardCash);
}
