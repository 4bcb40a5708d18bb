/*
 * Holds one user profile as a plain Serializable bean. Each instance field has a getter and a
 * setter that store and return the value unchanged, with no validation and no derived values.
 * Field names are snake_case, so a reflection-based JSON mapper that matches keys by field name
 * reads keys spelled exactly the same way. The Status bean nested inside carries a single post and
 * is reached through getStatus and setStatus. Nothing here synchronizes access, so an instance
 * shared across threads needs outside coordination.
 */
package com.bralafen.modules.open.beans;

import java.io.Serializable;

public class WeiboUserInfo extends OpenUserInfo implements Serializable {

    /**
     * Fixed so that Java serialization still accepts earlier serialized profiles after compatible
     * edits, such as adding a field. An incompatible edit, such as changing a field's type, makes
     * reading them fail.
     */
    private static final long serialVersionUID = -6794639932605891117L;
    /**
     * A String id, stored apart from the long id further down. The two are set independently, and
     * nothing here keeps them in agreement.
     */
    private String idstr;

    public String getIdstr() {
        return idstr;
    }

    public void setIdstr(final String idstr) {
        this.idstr = idstr;
    }

    /**
     * Inner, non-static class, so every Status holds a hidden reference to an enclosing
     * WeiboUserInfo. It can only be built through one (profile.new Status()), and serializing a
     * Status also writes that enclosing profile.
     */
    public class Status implements Serializable {

        /**
         * Versioned separately from the outer class, because Java serialization checks each
         * class's UID on its own.
         */
        private static final long serialVersionUID = 8968514552709167165L;
        /**
         * Post fields use the same snake_case style as the profile. Timestamps stay raw strings
         * with no parsing, and the long id is kept alongside a separate idstr string.
         */
        private String created_at;
        private long id;
        private String idstr;
        private String mid;
        private String text;
        /**
         * Kept as a String rather than a boolean, so any text supplied is stored as is; it is null
         * when unset.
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

        public void setCreated_at(final String created_at) {
            this.created_at = created_at;
        }

        public void setDelete(final String delete) {
            this.delete = delete;
        }

        public void setId(final long id) {
            this.id = id;
        }

        public void setIdstr(final String idstr) {
            this.idstr = idstr;
        }

        public void setMid(final String mid) {
            this.mid = mid;
        }

        public void setText(final String text) {
            this.text = text;
        }

    }

    /**
     * Profile fields that are never set keep Java defaults: null for strings, 0 for counts and
     * false for flags. A real 0 or false therefore cannot be told apart from a missing value.
     */
    private String screen_name;

    private long id;

    private String name;

    private String province;

    private String city;

    private String location;

    private String description;

    private String url;

    private String profile_image_url;

    private String domain;

    private String gender;

    /**
     * Counts are long, so values above Integer.MAX_VALUE (2147483647) fit without overflow.
     */
    private long followers_count;

    private long friends_count;

    private long statuses_count;

    private long favourites_count;

    /**
     * Creation time is stored as unparsed text; any date conversion is left to the reader.
     */
    private String create_at;

    /**
     * Primitive boolean flags, so their getters use the is prefix (isFollowing) that bean-style
     * tools look for.
     */
    private boolean following;

    private boolean allow_all_act_msg;

    private boolean geo_enable;

    private boolean verified;

    private String verified_reason;

    private boolean allow_all_comment;

    private String avatar_large;

    private long bi_followers_count;

    private boolean follow_me;

    private long online_status;

    /**
     * The nested post. It is null until setStatus is called or a mapper fills it.
     */
    private Status status;

    /**
     * Getters return the stored references directly. Strings are immutable, but the Status object
     * is shared, so changes made through it show up in this profile.
     */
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

    public String getGender() {
        return gender;
    }

    public long getId() {
        return id;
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

    /**
     * Setters store what they are given, with no null or range checks; passing null to a String
     * setter just clears that field.
     */
    public void setAllow_all_act_msg(final boolean allow_all_act_msg) {
        this.allow_all_act_msg = allow_all_act_msg;
    }

    public void setAllow_all_comment(final boolean allow_all_comment) {
        this.allow_all_comment = allow_all_comment;
    }

    public void setAvatar_large(final String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public void setBi_followers_count(final long bi_followers_count) {
        this.bi_followers_count = bi_followers_count;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCreate_at(final String create_at) {
        this.create_at = create_at;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setFavourites_count(final long favourites_count) {
        this.favourites_count = favourites_count;
    }

    public void setFollow_me(final boolean follow_me) {
        this.follow_me = follow_me;
    }

    public void setFollowers_count(final long followers_count) {
        this.followers_count = followers_count;
    }

    public void setFollowing(final boolean following) {
        this.following = following;
    }

    public void setFriends_count(final long friends_count) {
        this.friends_count = friends_count;
    }

    public void setGender(final String gender) {
        this.gender = gender;
    }

    public void setGeo_enable(final boolean geo_enable) {
        this.geo_enable = geo_enable;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOnline_status(final long online_status) {
        this.online_status = online_status;
    }

    public void setProfile_image_url(final String profile_image_url) {
        this.profile_image_url = profile_image_url;
    }

    public void setProvince(final String province) {
        this.province = province;
    }

    public void setScreen_name(final String screen_name) {
        this.screen_name = screen_name;
    }

    public void setStatus(final Status status) {
        this.status = status;
    }

    public void setStatuses_count(final long statuses_count) {
        this.statuses_count = statuses_count;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setVerified(final boolean verified) {
        this.verified = verified;
    }

    public void setVerified_reason(final String verified_reason) {
        this.verified_reason = verified_reason;
    }

}
