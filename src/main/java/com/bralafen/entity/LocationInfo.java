/*
 * Record of the last located province and city, saved by xUtils as the location_info table of the
 * main database; each place is held both as a display name and as its area code.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The last located province and city with their area codes; one row in the main database.
 */
@Table(name = "location_info")
public class LocationInfo {

    /**
     * Primary key of the row; there is no explicit constructor, so callers set it through setId
     * before saving.
     */
    @Id
    private int id;
    private String provinceName;
    /**
     * Codes sit beside the names so the place can be used without another lookup in the area
     * database.
     */
    private String provinceCode;
    private String cityName;
    private String cityCode;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getId() {
        return id;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
