/*
 * Shows a dialog that lists provinces from the area database, with two extra rows added at the
 * top: a section header and an item for the last located city, or a retry prompt. Tapping the
 * retry row starts location. Tapping the located city builds a province and a city from the stored
 * LocationInfo and reports them at once. Tapping any other item row opens SelectCityFragment with
 * that province's code. That fragment reports back through onResult, which adds the remembered
 * province and passes the result on to this dialog's own listener before dismissing.
 */
package com.bralafen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.adapter.ProvinceAdapter;
import com.bralafen.entity.City;
import com.bralafen.entity.LocationInfo;
import com.bralafen.entity.Province;
import com.bralafen.utils.LocationHelper;
import com.bralafen.utils.SharedPrefs;
import com.bralafen.widgets.IndexBar;
import com.bralafen.widgets.PinnedSectionListView;

import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Acts as click listener for its own list and as the ProvinceResultListener of the city dialog it
 * opens, so a city choice comes back through onResult.
 */
public class SelectProvinceFragment extends DialogFragment implements
        AdapterView.OnItemClickListener, ProvinceResultListener {
    /**
     * Taken from getDialog() in initViews, so it exists only once the view has been created.
     */
    private Dialog dialog;
    @ViewInject(R.id.lv_province)
    PinnedSectionListView listView;
    @ViewInject(R.id.ib_province)
    IndexBar indexBar;
    /**
     * 省的list
     */
    List<Province> provinces;
    ProvinceAdapter adapter;
    private ProvinceResultListener resultListener;
    private Province selectedProvince;

    /**
     * Inserting both extra rows at index 0 puts the last one inserted first. For a database result
     * [A, B] the list becomes [section "GPS定位城市", located item, A, B], so the located row is
     * always at position 1. On DbException the stack trace is printed and the two rows are not
     * added.
     */
    private void loadProvinces() {
        try {
            provinces = SFApp.getAreaDbUtils().findAll(
                    Province.class);
            String locatedCity = SharedPrefs
                    .getString(getActivity(), "location_city");
            Province header = new Province();
            header.setFirstLetter("#");
            header.setItemType(Province.ITEM);
            // A null or empty stored city shows the retry text; onItemClick recognises this row by
            // its "定位失败" prefix.
            if (TextUtils.isEmpty(locatedCity))
                header.setName("定位失败，点击重试");
            else
                header.setName(locatedCity);
            provinces.add(0, header);
            header = new Province();
            header.setName("GPS定位城市");
            header.setFirstLetter("#");
            header.setItemType(Province.SECTION);
            provinces.add(0, header);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing this as the listener routes the city dialog's result to onResult. The transaction is
     * added to the back stack as "city", so Back closes the city dialog before this one.
     */
    private void showCitySelector(Bundle args) {
        SelectCityFragment fragment = new SelectCityFragment();
        fragment.setResultListener(this);
        fragment.setArguments(args);
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.addToBackStack("city");
        fragment.show(ft, "city");
    }

    private void setupAdapter() {
        adapter = new ProvinceAdapter(getActivity(), provinces);
        listView.setAdapter(adapter);

    }

    private void startLocating() {
        LocationHelper.requestLocation(getActivity(),
                new ProvinceLocationCallback(this));
    }

    /**
     * Uses getDialog(), so it must run after the dialog exists. The window feature is requested
     * here because it has to be set before the dialog's content view is attached.
     */
    private void initViews(View view) {
        dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogRightInAnim;
        // Anchored top-right so the DialogRightInAnim entry matches where the dialog sits.
        dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
        indexBar.setOnTouchLetterChangeListener(new ProvinceIndexListener(this));
        indexBar.setAnimations(R.anim.drawer_title_fade_in,
                R.anim.drawer_title_fade_out);
        listView.setOnItemClickListener(this);
        listView.setShadowVisible(false);
        listView.setOnScrollListener(new ProvinceScrollListener(this));
    }

    /**
     * A "close" extra set to true dismisses without notifying anyone. Otherwise the province
     * chosen in onItemClick is added next to whatever the city dialog put in, and the combined
     * intent goes to the listener.
     */
    @Override
    public void onResult(Intent data) {
        if (data.getBooleanExtra("close", false)) {
            dismiss();
        } else {
            data.putExtra("province", selectedProvince);
            if (resultListener != null)
                resultListener.onResult(data);
            dismiss();
        }
    }

    public void setResultListener(ProvinceResultListener listener) {
        resultListener = listener;
    }

    @OnClick(R.id.iv_back)
    public void closeDialog(View view) {
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in
        // onCreate.
        this.setStyle(STYLE_NO_FRAME, R.style.dialog_style1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_province,
                container, false);
        ViewUtils.inject(this, view);
        initViews(view);
        // Views are injected before initViews, and provinces are loaded before setupAdapter, which
        // hands the list to the adapter.
        loadProvinces();
        setupAdapter();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row object is changed in place and redrawn, so the progress text stays until the
        // list is reloaded.
        if (provinces.get(position).getName().startsWith("定位失败")) {
            provinces.get(position).setShowProgress(true);
            provinces.get(position).setName("正在定位...");
            adapter.notifyDataSetChanged();
            startLocating();
        } else if (provinces.get(position).getName()
                .equals(SharedPrefs.getString(getActivity(), "location_city"))) {
            Intent intent = new Intent();
            try {
                LocationInfo locationInfo = SFApp.getDbUtils()
                        .findFirst(LocationInfo.class);
                // The letter comes from the first pinyin reading of the province's first
                // character. For 广东 that reading is "guang3", which is upper-cased to "GUANG3" and
                // gives "G"; its char code, 71, is passed to the constructor as well.
                String pinyin = String.valueOf(PinyinHelper
                        .toHanyuPinyinStringArray(locationInfo.getProvinceName()
                                .charAt(0))[0].toUpperCase(Locale.CHINA)
                        .charAt(0));
                Province province = new Province(locationInfo.getProvinceName(),
                        locationInfo.getProvinceCode(), "1", pinyin,
                        (int) pinyin.toCharArray()[0], null,
                        Province.ITEM);
                intent.putExtra("province", province);
                City city = new City(locationInfo.getCityName(),
                        locationInfo.getCityCode(),
                        locationInfo.getProvinceCode(), "2", null);
                intent.putExtra("city", city);
                if (resultListener != null)
                    resultListener.onResult(intent);
                dismiss();
            } catch (DbException e) {
                e.printStackTrace();
            }
        } else {
            // Section rows fall through and do nothing; only item rows remember the province and
            // open the city dialog.
            if (provinces.get(position).getItemType() == Province.ITEM) {
                selectedProvince = provinces.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("provinceCode", selectedProvince.getCode());
                showCitySelector(bundle);
            }
        }
    }

}
