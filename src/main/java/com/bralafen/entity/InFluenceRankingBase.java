/*
 * Holds a ranking result: a list of ranking entries plus an error code; the list has no default,
 * so it stays null until set.
 */
package com.bralafen.entity;

import java.util.ArrayList;

public class InFluenceRankingBase {

  private ArrayList<RankingEntity> data;

  private int error;

  public ArrayList<RankingEntity> getData() {
    return data;
  }

  public int getError() {
    return error;
  }

  public void setData(ArrayList<RankingEntity> data) {
    this.data = data;
  }

  public void setError(int error) {
    this.error = error;
  }

}
