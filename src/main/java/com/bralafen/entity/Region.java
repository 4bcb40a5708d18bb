/*
 * Models a region tree with one type for every level: a node carries a code, name and level
 * string, and may hold child Region lists in city and district. Nothing checks which list is
 * filled at which level, and either may be null.
 */
package com.bralafen.entity;

import java.io.Serializable;
import java.util.List;

public class Region implements Serializable {
  private static final long serialVersionUID = -4776033928730295360L;
  private List<Region> city;

  private String code;

  private List<Region> district;

  private String level;

  private String name;

  public List<Region> getCity(){
    return city;
  }

  public String getCode(){
    return code;
  }

  public List<Region> getDistrict(){
    return district;
  }

  public String getLevel(){
    return level;
  }

  public String getName(){
    return name;
  }

  public void setCity(List<Region> city){
    this.city = city;
  }

  public void setCode(String code){
    this.code = code;
  }

  public void setDistrict(List<Region> district){
    this.district = district;
  }

  public void setLevel(String level){
    this.level = level;
  }

  public void setName(String name){
    this.name = name;
  }
}
