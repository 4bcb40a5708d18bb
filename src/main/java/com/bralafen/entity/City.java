/*
 * Area-database row for one city, keyed by its code and tied to its province through provinceCode;
 * the district list travels with the object but is not a column.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;

/**
 * Stored in the "city" table of the area database, code as primary key; provinceCode links it to
 * its Province.
 */
@Table(name = "city")
public class City implements Serializable {

    /**
     * Fixed serial id, so the class can change without breaking City objects passed around as
     * Serializable, such as the "city" extra of SelectCityFragment.
     */
    private static final long serialVersionUID = 2914352870351623147L;
    @Id
    private String code;
    private String name;
    private String provinceCode;
    private String level;
    /**
     * Excluded from the table, so it is neither written nor read; only the five-argument
     * constructor or setDistrict sets it.
     */
    @Transient
    private List<Region> district;

    public City() {
        super();
    }

    /**
     * Takes name before code, unlike the field order, so positional callers must pass the display
     * name first.
     */
    public City(String name, String code, String provinceCode, String level, List<Region> district) {
        this.name = name;
        this.code = code;
        this.provinceCode = provinceCode;
        this.level = level;
        this.district = district;
    }

    public String getCode() {
        return code;
    }

    public List<Region> getDistrict() {
        return district;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDistrict(List<Region> district) {
        this.district = district;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }
}
