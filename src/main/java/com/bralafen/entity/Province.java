/*
 * Describes a province row stored in the province table, keyed by code, with its cities, a level
 * string and a list item type. Sorting goes through compareTo, which recomputes the first pinyin
 * letter of both names on every call, writes it into firstLetter and firstLetterASCII of both
 * objects, then compares the letter codes. Values set earlier through the setters for those two
 * fields are overwritten by any comparison.
 */
package com.bralafen.entity;

import android.support.annotation.NonNull;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

@Table(name = "province")
public class Province implements Serializable, Comparable<Province> {

    /**
     * Constants 0 and 1 for use as itemType; nothing in this class checks that itemType holds one
     * of them.
     */
    @Transient
    public static final int SECTION = 0;
    @Transient
    public static final int ITEM = 1;

    private static final long serialVersionUID = -5731205850110145143L;
    private List<City> city;
    @Id
    private String code;
    private String name;
    private String level;
    private String firstLetter;
    private Integer firstLetterASCII;
    /**
     * Not stored in the table; a freshly built object starts with false.
     */
    @Transient
    private boolean showProgress = false;
    private int itemType;

    public Province() {
        super();
    }

    public Province(String name, String code, String level, String firstLetter, Integer firstLetterASCII, List<City> city, int itemType) {
        this.name = name;
        this.code = code;
        this.level = level;
        this.firstLetter = firstLetter;
        this.firstLetterASCII = firstLetterASCII;
        this.city = city;
        this.itemType = itemType;
    }

    /**
     * Takes the first character of the given province's name, upper-cases the first letter of one
     * of its pinyin readings, and stores that letter and its char code on that object. The name
     * must be non-null and non-empty, and its first character must have a pinyin reading, or the
     * array indexing fails. For 重 the second returned reading is used instead of the first, so
     * that character needs at least two readings.
     */
    private void setLetterAndASCII(Province province){
        char[] chars = province.getName().toCharArray();
        char currentChar = chars[0];
        if(String.valueOf(currentChar).equals("重")){
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(currentChar);
            province.setFirstLetter(String.valueOf(pinyin[1].toUpperCase(Locale.CHINA).charAt(0)));
        }
        else{
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(currentChar);
            province.setFirstLetter(String.valueOf(pinyin[0].toUpperCase(Locale.CHINA).charAt(0)));
        }
        chars = province.getFirstLetter().toCharArray();
        currentChar = chars[0];
        province.setFirstLetterASCII((int) currentChar);
    }

    @Override
    public int compareTo(@NonNull Province another) {
        // Both sides are recomputed, so comparing also changes the argument. Example: 北京 gives B
        // (66) and 上海 gives S (83); 66 compared with 83 is negative, so 北京 sorts first. Names
        // sharing a first letter compare as 0.
        this.setLetterAndASCII(this);
        this.setLetterAndASCII(another);
        return this.firstLetterASCII.compareTo(another.getFirstLetterASCII());
    }

    public List<City> getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public Integer getFirstLetterASCII() {
        return firstLetterASCII;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public boolean isShowProgress() {
        return showProgress;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setFirstLetterASCII(Integer firstLetterASCII) {
        this.firstLetterASCII = firstLetterASCII;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}
