/*
 * Right-anchored, titleless dialog that reads one province's cities from the area database and
 * shows them in a list. onCreateView injects the views, styles the window, loads the cities and
 * sets the adapter, in that order. The adapter and onItemClick share the cities list, so a row
 * position maps straight to a City. The caller must put "provinceCode" in the arguments and set
 * the listener before showing; otherwise picks and closes go unreported.
 */
package com.bralafen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bralafen.R;
import com.bralafen.SFApp;
import com.bralafen.adapter.CityAdapter;
import com.bralafen.entity.City;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lists the cities of the province given as "provinceCode". A pick returns "city" to
 * resultListener; close returns "close".
 */
public class SelectCityFragment extends DialogFragment implements
        AdapterView.OnItemClickListener {
    @ViewInject(R.id.lv_city)
    ListView listView;
    /**
     * Starts empty so the adapter still gets a list when the query fails; loadCities replaces the
     * reference.
     */
    List<City> cities = new ArrayList<>();
    private ProvinceResultListener resultListener;

    private void loadCities() {
        try {
            // Filters by the provinceCode argument; a DbException is only logged, leaving the
            // empty initial list, so the dialog shows no rows.
            cities = SFApp.getAreaDbUtils().findAll(Selector.from(City.class)
                    .where("provinceCode", "=", getArguments().getString("provinceCode")));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        Dialog dialog = getDialog();
        // Runs from onCreateView, before DialogFragment sets the view as the dialog's content,
        // which requestWindowFeature requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogRightInAnim;
        dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.TOP);
        listView.setOnItemClickListener(this);
    }

    public void setResultListener(ProvinceResultListener listener) {
        resultListener = listener;
    }

    /** 返回省份列表 */
    @OnClick(R.id.iv_back)
    public void back(View view) {
        // Dismisses without reporting anything, unlike closeDialog, so the caller gets no result.
        dismiss();
    }

    @OnClick(R.id.tv_close)
    public void closeDialog(View view) {
        if (resultListener != null)
            resultListener.onResult(new Intent().putExtra("close", true));
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, R.style.dialog_style1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_city,
                container, false);
        ViewUtils.inject(this, view);
        initViews();
        loadCities();
        listView.setAdapter(new CityAdapter(getActivity(), cities));
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (resultListener != null)
            resultListener.onResult(new Intent().putExtra("city", cities.get(position)));
        dismiss();
    }
}
