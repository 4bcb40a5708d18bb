/*
 * Holds withdrawal data: an error code, the ints activitycash, isfirst, joinactivity, leastmoney
 * and takemoney, and cashmoney as text. Every int reads 0 until its setter runs, and cashmoney
 * reads null until set.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * cashmoney is text while leastmoney and takemoney are ints, so comparing the balance with them
 * needs parsing first.
 */
public class WithdrawalInfo implements Serializable {
  /**
   * With no serialVersionUID declared, Java computes one from the class shape, so adding or
   * removing a field changes it and prevents reading copies serialized before the change.
   */
  private int activitycash;
  private String cashmoney;
  private int error;
  private int isfirst;
  private int joinactivity;
  private int leastmoney;
  private int takemoney;

  public int getActivitycash(){
    return activitycash;
  }

  public String getCashmoney(){
    return cashmoney;
  }

  public int getError(){
    return error;
  }

  public int getIsfirst(){
    return isfirst;
  }

  public int getJoinactivity(){
    return joinactivity;
  }

  public int getLeastmoney(){
    return leastmoney;
  }

  public int getTakemoney(){
    return takemoney;
  }

  public void setActivitycash(int activitycash){
    this.activitycash = activitycash;
  }

  public void setCashmoney(String cashmoney){
    this.cashmoney = cashmoney;
  }

  public void setError(int error){
    this.error = error;
  }

  public void setIsfirst(int isfirst){
    this.isfirst = isfirst;
  }

  public void setJoinactivity(int joinactivity){
    this.joinactivity = joinactivity;
  }

  public void setLeastmoney(int leastmoney){
    this.leastmoney = leastmoney;
  }

  public void setTakemoney(int takemoney){
    this.takemoney = takemoney;
  }
}
