/*
 * Loads red packet detail for the current session and keeps today's read records; the view and
 * records fields are package-visible so ReadRecordCallback can fill them when the reply arrives.
 */
package com.bralafen.service2;

import com.bralafen.entity.ReadRecordEntity;
import com.bralafen.modules.request.ApiClient;
import com.bralafen.modules.request.RedPacketApi;
import com.bralafen.prefs.SessionPrefs;
import com.bralafen.view.RedEnvelopeView;

import java.util.ArrayList;
import java.util.List;

public class ReadRecordManager {
    RedEnvelopeView view;
    List<ReadRecordEntity> records;

    public ReadRecordManager(RedEnvelopeView view) {
        this.view = view;
        records = new ArrayList<>();
    }

    /**
     * Returns the same list that the callback clears and refills, so it changes after each
     * successful load.
     */
    public List<ReadRecordEntity> getRecords() {
        return records;
    }

    public void loadRecords() {
        // Shows the loading dialog before the request is sent.
        view.showProgress(0);
        ApiClient.createService(RedPacketApi.class).getRedPacketDetail(SessionPrefs.getAuthParams(), new ReadRecordCallback(this));
    }
}
