/*
 * Holds one ranking entry as three strings, avatar, total_money and wxname, with no parsing or
 * checks.
 */
package com.bralafen.entity;

import java.io.Serializable;

public class RankingEntity implements Serializable {
  private static final long serialVersionUID = -7365678738358742568L;
  private String avatar;
  /**
   * Kept as text; a caller that sorts or sums it must parse it first.
   */
  private String total_money;
  private String wxname;

  public String getAvatar(){
    return avatar;
  }

  public String getTotal_money(){
    return total_money;
  }

  public String getWxname(){
    return wxname;
  }

  public void setAvatar(String avatar){
    this.avatar = avatar;
  }

  public void setTotal_money(String total_money){
    this.total_money = total_money;
  }

  public void setWxname(String wxname){
    this.wxname = wxname;
  }
}
