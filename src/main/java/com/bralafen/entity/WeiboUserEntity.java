/*
 * Holds a user profile as six strings: an id in idstr, screen_name, gender, location and two image
 * addresses, avatar_large and profile_image_url. No field is parsed or checked, so gender and the
 * id stay in whatever text form they were set.
 */
package com.bralafen.entity;

import java.io.Serializable;

public class WeiboUserEntity implements Serializable {

  private static final long serialVersionUID = -6794639932605891117L;
  private String avatar_large;
  private String gender;
  /**
   * The id is kept as text; numeric comparison or ordering needs parsing first.
   */
  private String idstr;
  private String location;
  private String profile_image_url;
  private String screen_name;

  public String getAvatar_large(){
    return avatar_large;
  }

  public String getGender(){
    return gender;
  }

  public String getIdstr(){
    return idstr;
  }

  public String getLocation(){
    return location;
  }

  public String getProfile_image_url(){
    return profile_image_url;
  }

  public String getScreen_name(){
    return screen_name;
  }

  public void setAvatar_large(String avatar_large){
    this.avatar_large = avatar_large;
  }

  public void setGender(String gender){
    this.gender = gender;
  }

  public void setIdstr(String idstr){
    this.idstr = idstr;
  }

  public void setLocation(String location){
    this.location = location;
  }

  public void setProfile_image_url(String profile_image_url){
    this.profile_image_url = profile_image_url;
  }

  public void setScreen_name(String screen_name){
    this.screen_name = screen_name;
  }
}
