/*
 * Holds share content and exposes the same fields through two getter sets: short names such as
 * getTitle, getContent, getLink and getImgUrl, and underscore names matching the fields. Both sets
 * read the same fields, so they never disagree, but writing goes only through the underscore
 * setters. aid and imgPath have their own plain accessors, and error and iconId are ints.
 */
package com.bralafen.entity;

import java.io.Serializable;

/**
 * Share content. Message and timeline shares use separate title fields, and only the message has a
 * description. Filling one title leaves the other null. aid is set by the client, imgPath is the
 * local copy of the image.
 */
public class ShareInfo implements Serializable {

  private static final long serialVersionUID = 1907674831358482916L;
  private int error;
  private int iconId;
  private String share_wx_imgurl;
  private String share_wx_link;
  private String share_wx_message_desc;
  private String share_wx_message_title;
  private String share_wx_timeline_title;
  private String aid;
  private String imgPath;

  public String getAid(){
    return aid;
  }

  public void setAid(String aid){
    this.aid = aid;
  }

  public String getImgPath(){
    return imgPath;
  }

  public void setImgPath(String imgPath){
    this.imgPath = imgPath;
  }

  /** 好友分享标题 */
  public String getTitle(){
    // Reads share_wx_message_title; the timeline title is reachable only through getTimelineTitle
    // or getShare_wx_timeline_title.
    return share_wx_message_title;
  }

  /** 朋友圈标题 */
  public String getTimelineTitle(){
    return share_wx_timeline_title;
  }

  /**
   * Returns share_wx_message_desc, the same value as getShare_wx_message_desc.
   */
  public String getContent(){
    return share_wx_message_desc;
  }

  public String getLink(){
    return share_wx_link;
  }

  /**
   * Same value as getShare_wx_imgurl; the local file path is held separately in imgPath.
   */
  public String getImgUrl(){
    return share_wx_imgurl;
  }

  public int getError(){
    return error;
  }

  /**
   * Plain int that stays 0 until setIconId is called.
   */
  public int getIconId(){
    return iconId;
  }

  public String getShare_wx_imgurl(){
    return share_wx_imgurl;
  }

  public String getShare_wx_link(){
    return share_wx_link;
  }

  public String getShare_wx_message_desc(){
    return share_wx_message_desc;
  }

  public String getShare_wx_message_title(){
    return share_wx_message_title;
  }

  public String getShare_wx_timeline_title(){
    return share_wx_timeline_title;
  }

  public void setError(int error){
    this.error = error;
  }

  public void setIconId(int iconId){
    this.iconId = iconId;
  }

  public void setShare_wx_imgurl(String share_wx_imgurl){
    this.share_wx_imgurl = share_wx_imgurl;
  }

  public void setShare_wx_link(String share_wx_link){
    this.share_wx_link = share_wx_link;
  }

  public void setShare_wx_message_desc(String share_wx_message_desc){
    this.share_wx_message_desc = share_wx_message_desc;
  }

  public void setShare_wx_message_title(String share_wx_message_title){
    this.share_wx_message_title = share_wx_message_title;
  }

  public void setShare_wx_timeline_title(String share_wx_timeline_title){
    this.share_wx_timeline_title = share_wx_timeline_title;
  }
}
