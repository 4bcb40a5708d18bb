/*
 * Holds the data for one notice as a plain mutable bean: an id, title, ticker, content and long
 * text, an optional bitmap and intent, a style number and a show flag. Nothing is validated or
 * derived; each getter returns exactly what its setter last stored.
 */
package com.bralafen.entity;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.Serializable;

public class NoticeEntity implements Serializable {

  private static final long serialVersionUID = 7186130441152447538L;
  private CharSequence bigText;
  private Bitmap bitmap;
  private CharSequence content;
  private int id;
  private Intent intent;
  /**
   * Starts true, so a new entity is flagged for showing unless a caller clears it with
   * setNeedNotice(false).
   */
  private boolean needNotice=true;
  /**
   * Plain int with no range check; it stays 0 until setNoticeStyle is called.
   */
  private int noticeStyle;
  private CharSequence ticker;
  private String title;

  public CharSequence getBigText(){
    return bigText;
  }

  public Bitmap getBitmap(){
    return bitmap;
  }

  public CharSequence getContent(){
    return content;
  }

  public int getId(){
    return id;
  }

  public Intent getIntent(){
    return intent;
  }

  public int getNoticeStyle(){
    return noticeStyle;
  }

  public CharSequence getTicker(){
    return ticker;
  }

  public String getTitle(){
    return title;
  }

  public boolean isNeedNotice(){
    return needNotice;
  }

  public void setBigText(CharSequence bigText){
    this.bigText = bigText;
  }

  public void setBitmap(Bitmap bitmap){
    this.bitmap = bitmap;
  }

  public void setContent(CharSequence content){
    this.content = content;
  }

  public void setId(int id){
    this.id = id;
  }

  public void setIntent(Intent intent){
    this.intent = intent;
  }

  public void setNeedNotice(boolean needNotice){
    this.needNotice = needNotice;
  }

  public void setNoticeStyle(int noticeStyle){
    this.noticeStyle = noticeStyle;
  }

  public void setTicker(CharSequence ticker){
    this.ticker = ticker;
  }

  public void setTitle(String title){
    this.title = title;
  }
}
