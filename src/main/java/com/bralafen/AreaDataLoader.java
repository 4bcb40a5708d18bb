/*
 * Fills a two-table area database from a bundled JSON file and records the located province and
 * city. load works on the area DbUtils passed to it and returns at once when the Province table
 * exists, so the asset is parsed only while that table is missing. saveLocationInfo looks the
 * codes up by name in that area database and writes one LocationInfo row into the main database
 * from SFApp.getDbUtils().
 */
package com.bralafen;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.bralafen.entity.City;
import com.bralafen.entity.LocationInfo;
import com.bralafen.entity.Province;
import com.bralafen.entity.Region;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the area database ("province" and "city") from assets/area.json the first time it is
 * opened, and keeps the located province and city with their codes.
 */
public class AreaDataLoader {

    static void load(DbUtils areaDb) {
        try {
            // The Province table existing is the only sign that a load has finished; no rows are
            // counted.
            if (areaDb.tableIsExist(Province.class)) {
                return;
            }
            Reader reader = new InputStreamReader(SFApp.instance.getAssets().open("area.json"), "UTF-8");
            List<Region> regions = new Gson().fromJson(reader, new TypeToken<List<Region>>() {
            }.getType());
            reader.close();
            List<Province> provinces = new ArrayList<>();
            List<City> cities = new ArrayList<>();
            // Each top-level Region becomes a Province, and each entry of its city list becomes a
            // City whose third argument is the parent region's code, which links cities to
            // provinces.
            for (Region region : regions) {
                provinces.add(new Province(region.getName(), region.getCode(), region.getLevel(),
                        null, null, null, Province.ITEM));
                for (Region city : region.getCity()) {
                    cities.add(new City(city.getName(), city.getCode(), region.getCode(),
                            city.getLevel(), null));
                }
            }
            // Sorting sets each province's first letter, which the index bar looks for.
            Collections.sort(provinces);
            // Provinces are saved before cities, each list in one saveAll call.
            areaDb.saveAll(provinces);
            areaDb.saveAll(cities);
        } catch (IOException | DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the located names with their area codes; SelectProvinceFragment offers them as one
     * pick.
     */
    public static void saveLocationInfo(String provinceName, String cityName) {
        try {
            Province province = SFApp.getAreaDbUtils().findFirst(
                    Selector.from(Province.class).where("name", "=", provinceName));
            City city = SFApp.getAreaDbUtils().findFirst(
                    Selector.from(City.class).where("name", "=", cityName));
            LocationInfo info = new LocationInfo();
            info.setProvinceName(provinceName);
            // A name with no match in the area database leaves its code null rather than failing.
            info.setProvinceCode(province == null ? null : province.getCode());
            info.setCityName(cityName);
            info.setCityCode(city == null ? null : city.getCode());
            // Deleting every LocationInfo first keeps at most one stored location.
            SFApp.getDbUtils().deleteAll(LocationInfo.class);
            SFApp.getDbUtils().save(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
