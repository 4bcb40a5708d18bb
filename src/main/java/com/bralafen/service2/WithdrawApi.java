/*
 * Declares loading and refreshing withdrawal records and reading the loaded list.
 */
package com.bralafen.service2;

import com.bralafen.entity.WithdrawRecordInfo;

import java.util.List;

public interface WithdrawApi {
    void loadWithdrawRecords();

    List<WithdrawRecordInfo> getWithdrawRecords();

    void refreshWithdrawRecords();
}
