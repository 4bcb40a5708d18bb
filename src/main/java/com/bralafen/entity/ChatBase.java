/*
 * Serializable holder for a chat list result: a count plus the list of chat entries.
 */
package com.bralafen.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatBase implements Serializable {

  private static final long serialVersionUID = -8395087960232691429L;
  
  private int count;

  /**
   * Starts as an empty list, so getData returns null only after setData is given null.
   */
  private List<ChatEntity> data = new ArrayList<ChatEntity>();

  public int getCount() {
    return count;
  }

  public List<ChatEntity> getData() {
    return data;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setData(List<ChatEntity> data) {
    this.data = data;
  }

}
