/*
 * Holds one user profile as plain serializable data: each field is set and read only through its
 * own setter and getter, with no validation, no logic between fields and no defaults beyond Java's
 * zero, false and null. The latest post is kept as a nested Status object. Field and accessor
 * names keep their underscore spellings, for example getScreen_name and isGeo_enable, so code that
 * maps fields by name sees the same spelling in both places.
 */
package com.bralafen.open.pojo;

import java.io.Serializable;

public class WeiboUserInfo  implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes bytes written under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6794639932605891117L;

    /**
     * Numeric id; the text form is kept separately in idstr, and nothing here keeps the two in
     * step.
     */
    private long id;
    private String screen_name;
    private String province; //省份代码
    private String city; //城市代码

    /**
     * location, description, url, profile_image_url and domain are free text stored exactly as
     * given, null until set.
     */
    private String location;
    private String description;
    private String url;
    private String profile_image_url;
    private String domain;
    /**
     * f : female
     * m : male
     */
    private String gender;
    /**
     * Counters are long and read 0 until a setter is called, so an unset count cannot be told
     * apart from a real zero.
     */
    private long followers_count;
    private long friends_count;
    private long statuses_count;
    private long favourites_count;
    /**
     * The creation time is kept as an unparsed String; no date format is assumed or checked here.
     */
    private String create_at;
    /**
     * Relationship and permission flags read false when never set.
     */
    private boolean following;
    private boolean allow_all_act_msg;
    private boolean geo_enable;
    private boolean verified;

    /**
     * Latest post; null unless setStatus was called.
     */
    private Status status;
    private boolean allow_all_comment;
    private String avatar_large;
    private String verified_reason;
    private boolean follow_me;
    private long online_status;
    private long bi_followers_count;

    public String getAvatar_large() {
        return avatar_large;
    }

    public long getBi_followers_count() {
        return bi_followers_count;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_at() {
        return create_at;
    }

    public String getDescription() {
        return description;
    }

    public String getDomain() {
        return domain;
    }

    public long getFavourites_count() {
        return favourites_count;
    }

    public long getFollowers_count() {
        return followers_count;
    }

    public long getFriends_count() {
        return friends_count;
    }

    /**
     * Returns the raw code as stored; only "f" and "m" are documented, and any other string, or
     * null, passes through unchanged.
     */
    public String getGender() {
        return gender;
    }

    public long getId() {
        return id;
    }

    /**
     * Backed by the idstr field declared near the end of the class; field order has no effect on
     * access.
     */
    public String getIdstr() {
        return idstr;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public long getOnline_status() {
        return online_status;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getProvince() {
        return province;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public Status getStatus() {
        return status;
    }

    public long getStatuses_count() {
        return statuses_count;
    }

    public String getUrl() {
        return url;
    }

    public String getVerified_reason() {
        return verified_reason;
    }

    public boolean isAllow_all_act_msg() {
        return allow_all_act_msg;
    }

    public boolean isAllow_all_comment() {
        return allow_all_comment;
    }

    public boolean isFollow_me() {
        return follow_me;
    }

    public boolean isFollowing() {
        return following;
    }

    public boolean isGeo_enable() {
        return geo_enable;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAllow_all_act_msg(boolean allow_all_act_msg) {
        this.allow_all_act_msg = allow_all_act_msg;
    }

    public void setAllow_all_comment(boolean allow_all_comment) {
        this.allow_all_comment = allow_all_comment;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setBi_followers_count(long bi_followers_count) {
        this.bi_followers_count = bi_followers_count;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setFavourites_count(long favourites_count) {
        this.favourites_count = favourites_count;
    }

    public void setFollow_me(boolean follow_me) {
        this.follow_me = follow_me;
    }

    public void setFollowers_count(long followers_count) {
        this.followers_count = followers_count;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setFriends_count(long friends_count) {
        this.friends_count = friends_count;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGeo_enable(boolean geo_enable) {
        this.geo_enable = geo_enable;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIdstr(String idstr) {
        this.idstr = idstr;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline_status(long online_status) {
        this.online_status = online_status;
    }

    public void setProfile_image_url(String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setStatuses_count(long statuses_count) {
        this.statuses_count = statuses_count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setVerified_reason(String verified_reason) {
        this.verified_reason = verified_reason;
    }

    /**
     * Declared after the accessors that use them; name and screen_name are separate fields with
     * separate setters.
     */
    private String name;
    private String idstr;

    /**
     * Non-static, so creating one needs an enclosing instance (outer.new Status()), and
     * serializing a Status also writes that enclosing WeiboUserInfo, because the hidden reference
     * to it is a field too.
     */
    public class Status implements Serializable{
        /**
         * Its own serial version, independent of the outer class's value.
         */
        private static final long serialVersionUID = 8968514552709167165L;
        /**
         * Fields here describe the post, not the user: id and idstr are the post's own
         * identifiers.
         */
        private String created_at;
        private long id;
        private String idstr;
        private String mid;
        private String text;
        /**
         * delete is a String, not a boolean; its content is passed through without interpretation.
         */
        private String delete;

        public String getCreated_at() {
            return created_at;
        }

        public String getDelete() {
            return delete;
        }

        public long getId() {
            return id;
        }

        public String getIdstr() {
            return idstr;
        }

        public String getMid() {
            return mid;
        }

        public String getText() {
            return text;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDelete(String delete) {
            this.delete = delete;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIdstr(String idstr) {
            this.idstr = idstr;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


}
