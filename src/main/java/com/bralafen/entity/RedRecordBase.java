/*
 * Bundles a list of RedRecordEntity rows in data with summary values: an error code, an int total
 * and several amounts and labels kept as strings. Unlike the other record types it does not
 * implement Serializable, so it cannot be written to a Java object stream as is.
 */
package com.bralafen.entity;

import java.util.List;

public class RedRecordBase {
  private String cashmoney;
  /**
   * Stays null until setData is called; callers iterating it need to check for that.
   */
  private List<RedRecordEntity> data;
  private int error;
  private String expired;
  private String rd;
  private String residue;
  /**
   * total is an int while totalmoney and cashmoney are text, so mixing them needs parsing.
   */
  private int total;
  private String totalmoney;
  private String uid;
  private String zf;

  public String getCashmoney(){
    return cashmoney;
  }

  public List<RedRecordEntity> getData(){
    return data;
  }

  public int getError(){
    return error;
  }

  public String getExpired(){
    return expired;
  }

  public String getRd(){
    return rd;
  }

  public String getResidue(){
    return residue;
  }

  public int getTotal(){
    return total;
  }

  public String getTotalmoney(){
    return totalmoney;
  }

  public String getUid(){
    return uid;
  }

  public String getZf(){
    return zf;
  }

  public void setCashmoney(String cashmoney){
    this.cashmoney = cashmoney;
  }

  public void setData(List<RedRecordEntity> data){
    this.data = data;
  }

  public void setError(int error){
    this.error = error;
  }

  public void setExpired(String expired){
    this.expired = expired;
  }

  public void setRd(String rd){
    this.rd = rd;
  }

  public void setResidue(String residue){
    this.residue = residue;
  }

  public void setTotal(int total){
    this.total = total;
  }

  public void setTotalmoney(String totalmoney){
    this.totalmoney = totalmoney;
  }

  public void setUid(String uid){
    this.uid = uid;
  }

  public void setZf(String zf){
    this.zf = zf;
  }
}
