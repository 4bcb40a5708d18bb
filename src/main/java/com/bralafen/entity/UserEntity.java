/*
 * Describes a user row stored in the user table, keyed by uid, and fills itself from a JSON object
 * through toObject. toObject copies the profile fields, swaps blank city values for defaults and
 * turns the sns array into the three bind flags; the sns list field itself is left as it was. The
 * @Transient fields error, sns and token are kept in memory only and not written to the table.
 */
package com.bralafen.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.bralafen.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "user")
public class UserEntity implements Serializable {
    /**
     * Primary key with auto increment disabled, so the value must be set before saving; it starts
     * as an empty string.
     */
    @Id
    @NoAutoIncrement
    private String uid = "";
    private String name;
    private int sex;
    private String phone;
    private String city_code = "2012";//City code, not the name of the city
    private String avatar;
    private int age;
    private String city;
    private int origin;
    @Transient
    private int error;
    @Transient
    private List<Sns> sns = new ArrayList<>();
    @Transient
    private String token;

    /**
     * These start false and toObject only ever sets them to true, so reusing one instance for a
     * second JSON object keeps any flag an earlier call set.
     */
    private boolean bindWeChat = false;
    private boolean bindSina = false;
    private boolean bindQQ = false;
    private String province;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getCity_code() {
        return city_code;
    }

    public int getError() {
        return error;
    }

    public String getName() {
        return name;
    }

    public int getOrigin() {
        return origin;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public int getSex() {
        return sex;
    }

    public List<Sns> getSns() {
        return sns;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public boolean isBindQQ() {
        return bindQQ;
    }

    public boolean isBindSina() {
        return bindSina;
    }

    public boolean isBindWeChat() {
        return bindWeChat;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBindQQ(boolean bindQQ) {
        this.bindQQ = bindQQ;
    }

    public void setBindSina(boolean bindSina) {
        this.bindSina = bindSina;
    }

    public void setBindWeChat(boolean bindWeChat) {
        this.bindWeChat = bindWeChat;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSns(List<Sns> sns) {
        this.sns = sns;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Returns false only for a null argument, leaving every field untouched; otherwise it
     * overwrites the profile fields and returns true, even when reading sns fails partway.
     * optString gives an empty string and optInt gives 0 for missing keys, which the blank checks
     * below then replace.
     */
    public boolean toObject(JSONObject jsonObject) {
        boolean isSuccess = false;
        if (jsonObject != null) {
            this.uid = jsonObject.optString("uid");
            this.name = jsonObject.optString("name");
            this.sex = jsonObject.optInt("sex");
            this.phone = jsonObject.optString("phone");
            this.city_code = jsonObject.optString("city_code");
            // A missing or blank city_code falls back to "2012", the same value the field starts
            // with.
            if (StringUtils.isBlank(city_code)) {
                city_code = "2012";
            }
            this.origin = jsonObject.optInt("origin");
            this.avatar = jsonObject.optString("avatar");
            this.city = jsonObject.optString("city");
            // The literal text "null" is handled like a blank value, so either becomes 全国.
            if (StringUtils.isBlank(city) || "null".equals(city)) {
                city = "全国";
            }
            this.age = jsonObject.optInt("age", 0);
            // Example: [{"otype":2},{"otype":4}] sets bindWeChat and bindSina and leaves bindQQ as
            // it was; other otype values are ignored, and a null array skips the loop. An element
            // that is not an object or lacks a numeric otype throws JSONException, which ends the
            // loop, so later elements are not read.
            JSONArray array = jsonObject.optJSONArray("sns");
            try {
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    switch (object.getInt("otype")) {
                        case 2:
                            this.bindWeChat = true;
                            break;
                        case 3:
                            this.bindQQ = true;
                            break;
                        case 4:
                            this.bindSina = true;
                            break;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public String toString() {
        // Lists profile fields only; token, sns, province and the bind flags are left out.
        return "UserEntity [uid=" + uid + ", name=" + name + ", sex=" + sex
                + ", phone=" + phone + ", city_code=" + city_code + ", city="
                + city + ", age=" + age + ", origin=" + origin + ", avatar="
                + avatar + "]";
    }

    // 第三方绑定信息，otype 2为微信，3为QQ，4为微博
    public class Sns {
        /**
         * otype is a String here while toObject reads it from JSON as an int. Sns is a non-static
         * inner class, so each instance needs an enclosing UserEntity.
         */
        private String otype;

        public String getOtype() {
            return otype;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }

    }
}
