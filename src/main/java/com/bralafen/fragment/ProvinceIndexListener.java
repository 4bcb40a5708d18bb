/*
 * Moves the province list to the first province whose first letter equals the touched index
 * letter, using that province's index as the list position. If no province matches, the list stays
 * where it is.
 */
package com.bralafen.fragment;

import com.bralafen.widgets.IndexBar;

/**
 * Description：省份索引栏监听器
 */
class ProvinceIndexListener implements IndexBar.IndexBarListener {

    final SelectProvinceFragment fragment;

    ProvinceIndexListener(SelectProvinceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(boolean isTouchDown, String letter) {
        for (int i = 0; i < fragment.provinces.size(); i++) {
            if (fragment.provinces.get(i).getFirstLetter().equals(letter)) {
                fragment.listView.setSelection(i);
                break;
            }
        }
    }
}
