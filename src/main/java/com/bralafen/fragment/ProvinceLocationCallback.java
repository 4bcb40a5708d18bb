/*
 * Fills the location row, the province list item at index 1, with the city found by a location
 * lookup, and saves the province and city to shared preferences. On failure, or when no city comes
 * back, the row becomes a tap-to-retry entry. In every case the row's progress indicator is hidden
 * and the adapter redrawn.
 */
package com.bralafen.fragment;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.bralafen.SFApp;
import com.bralafen.utils.LocationHelper;
import com.bralafen.utils.SharedPrefs;

/**
 * Description：省份定位回调
 */
class ProvinceLocationCallback implements LocationHelper.LocationCallback {
    final SelectProvinceFragment fragment;

    ProvinceLocationCallback(SelectProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationFailed() {
        // Index 1 is the location row; the list must already hold at least two entries.
        fragment.provinces.get(1).setName("定位失败，点击重试");
        fragment.provinces.get(1).setShowProgress(false);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        // Empty province or city values are not saved, so earlier saved values are kept. Without a
        // city the row becomes the tap-to-retry entry, as after a failure.
        if (!TextUtils.isEmpty(location.getProvince())) {
            SharedPrefs.putString(SFApp.instance,
                    "location._province",
                    location.getProvince());
        }
        if (!TextUtils.isEmpty(location.getCity())) {
            SharedPrefs.putString(SFApp.instance,
                    "location_city",
                    location.getCity());
        }
        fragment.provinces.get(1).setName(TextUtils.isEmpty(location.getCity()) ? "定位失败，点击重试" : location.getCity());
        fragment.provinces.get(1).setShowProgress(false);
        fragment.adapter.notifyDataSetChanged();

    }
}
