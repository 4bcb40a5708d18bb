/*
 * Carries a red-packet summary: an error code, today's record list and four money amounts kept as
 * strings that start as "0.00". Only the today read and forward getters normalise their value; the
 * total and cash getters return whatever was last set.
 */
package com.bralafen.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 红包详细
 */

public class RedDetailEntity implements Serializable {

  private static final long serialVersionUID = 1279231218481310042L;
  private int error;
  private ArrayList<ReadRecordEntity> todayPackageList;
  // 用户总金额
  private String userTotalMoney = "0.00";
  // 现金余额
  private String userCashMoney = "0.00";
  // 今日阅读金额
  private String todayReadMoney = "0.00";
  // 今日转发金额
  private String todayForwardMoney = "0.00";

  public int getError(){
    return error;
  }

  public String getTodayForwardMoney(){
    // Parses the stored text and reformats it to two decimals: "5" gives "5.00" and "3.456" gives
    // "3.46". Null, empty or unparseable text yields "0.00", the last after printing the stack
    // trace. The decimal separator follows the default locale.
    double forwardMoney = 0.00;
    if(!TextUtils.isEmpty(todayForwardMoney)){
      try{
        forwardMoney = Double.parseDouble(todayForwardMoney);
      }
      catch(NumberFormatException e){
        e.printStackTrace();
      }
    }
    return new DecimalFormat("0.00").format(forwardMoney);
  }

  public ArrayList<ReadRecordEntity> getTodayPackageList(){
    return todayPackageList;
  }

  public String getTodayReadMoney(){
    // Same parse-and-format path as getTodayForwardMoney, so a null set here still reads back as
    // "0.00".
    double readMoney = 0.00;
    if(!TextUtils.isEmpty(todayReadMoney)){
      try{
        readMoney = Double.parseDouble(todayReadMoney);
      }
      catch(NumberFormatException e){
        e.printStackTrace();
      }
    }
    return new DecimalFormat("0.00").format(readMoney);
  }

  public String getUserCashMoney(){
    return userCashMoney;
  }

  public String getUserTotalMoney(){
    return userTotalMoney;
  }

  public void setError(int error){
    this.error = error;
  }

  public void setTodayForwardMoney(String todayForwardMoney){
    this.todayForwardMoney = todayForwardMoney;
  }

  public void setTodayPackageList(ArrayList<ReadRecordEntity> todayPackageList){
    this.todayPackageList = todayPackageList;
  }

  public void setTodayReadMoney(String todayReadMoney){
    this.todayReadMoney = todayReadMoney;
  }

  public void setUserCashMoney(String userCashMoney){
    this.userCashMoney = userCashMoney;
  }

  public void setUserTotalMoney(String userTotalMoney){
    this.userTotalMoney = userTotalMoney;
  }
}
