/*
 * Holds one row of a record list: days, money, ydnum and zfnum, all strings with no parsing, so
 * any numeric use needs conversion by the caller.
 */
package com.bralafen.entity;

import java.io.Serializable;

public class RedRecordEntity implements Serializable {

  private static final long serialVersionUID = 6014256825744210752L;
  private String days;
  /**
   * Money stays as the text that was set, with no formatting.
   */
  private String money;
  private String ydnum;
  private String zfnum;

  public String getDays(){
    return days;
  }

  public String getMoney(){
    return money;
  }

  public String getYdnum(){
    return ydnum;
  }

  public String getZfnum(){
    return zfnum;
  }

  public void setDays(String days){
    this.days = days;
  }

  public void setMoney(String money){
    this.money = money;
  }

  public void setYdnum(String ydnum){
    this.ydnum = ydnum;
  }

  public void setZfnum(String zfnum){
    this.zfnum = zfnum;
  }
}
