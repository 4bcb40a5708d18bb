/*
 * Handles the red packet detail reply for ReadRecordManager: an error goes to the view with its
 * code, and a success replaces the manager's records with today's list and passes the money totals
 * to the view.
 */
package com.bralafen.service2;

import com.bralafen.entity.ReadRecordEntity;
import com.bralafen.entity.RedDetailEntity;
import com.bralafen.modules.request.ResultCallback;

import java.util.List;

import retrofit.client.Response;

class ReadRecordCallback extends ResultCallback<RedDetailEntity> {
    final ReadRecordManager owner;

    ReadRecordCallback(ReadRecordManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onApiError(int errorCode) {
        owner.view.showLoadError(errorCode);
    }

    @Override
    public void onSuccess(RedDetailEntity redDetailEntity, Response response) {
        List<ReadRecordEntity> todayList = redDetailEntity.getTodayPackageList();
        // A null list leaves the old records in place while the flag below still tells the view
        // the list is empty; an empty list clears them.
        if (todayList != null) {
            owner.records.clear();
            owner.records.addAll(redDetailEntity.getTodayPackageList());
        }
        owner.view.showRecords(redDetailEntity.getUserTotalMoney(),
                redDetailEntity.getTodayReadMoney(),
                redDetailEntity.getTodayForwardMoney(),
                redDetailEntity.getUserCashMoney(),
                todayList == null || todayList.size() == 0);
    }
}
