/*
 * Holds version data: a version string, a url, a remark, int force and type values, a com_version
 * number and a FileEntity. For two fields the getter names differ from the setters: getDataVersion
 * reads com_version and getFileInfo reads file_info.
 */
package com.bralafen.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {

  private static final long serialVersionUID = 7600052970951068869L;
  private int com_version;
  private FileEntity file_info;
  private int force;
  private String remark;
  private int type;
  private String url;
  private String version;

  /**
   * Returns com_version, which setCom_version writes; like the other ints it reads 0 when never
   * set.
   */
  public int getDataVersion(){
    return com_version;
  }

  public FileEntity getFileInfo(){
    return file_info;
  }

  public int getForce(){
    return force;
  }

  public String getRemark(){
    return remark;
  }

  public int getType(){
    return type;
  }

  public String getUrl(){
    return url;
  }

  public String getVersion(){
    return version;
  }

  public void setCom_version(int com_version){
    this.com_version = com_version;
  }

  public void setFile_info(FileEntity file_info){
    this.file_info = file_info;
  }

  public void setForce(int force){
    this.force = force;
  }

  public void setRemark(String remark){
    this.remark = remark;
  }

  public void setType(int type){
    this.type = type;
  }

  public void setUrl(String url){
    this.url = url;
  }

  public void setVersion(String version){
    this.version = version;
  }
}
