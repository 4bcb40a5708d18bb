/*
 * Declares loading and refreshing red records and reading the loaded list.
 */
package com.bralafen.service2;

import com.bralafen.entity.RedRecordEntity;

import java.util.List;

public interface RedRecordLoader {
    void refresh();

    void loadRedRecords();

    List<RedRecordEntity> getRedRecords();
}
