/*
 * Bundles a list position with a list of QueryAlbumInfo and a QueryAlbumDetail as one Serializable
 * value; the constructor stores all three as given, and each has a plain getter and setter.
 */
package com.pelrarex.livetver.logic.model.serializable;

import java.io.Serializable;
import java.util.List;

public class ShowViewItem implements Serializable {

  /**
   * Fixed so that Java serialization matches stored instances against this value; changing it
   * makes earlier serialized forms fail to load.
   */
  private static final long serialVersionUID = 7916207027337164535L;

  private int position;
  private List<QueryAlbumInfo> data;
  private QueryAlbumDetail queryAlbumDetail;

  public ShowViewItem(int position, List<QueryAlbumInfo> data, QueryAlbumDetail queryAlbumDetail) {
    this.position = position;
    this.data = data;
    this.queryAlbumDetail = queryAlbumDetail;
  }

  public int getPosition() {
    return position;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public List<QueryAlbumInfo> getData() {
    return data;
  }

  public void setData(List<QueryAlbumInfo> data) {
    this.data = data;
  }

  public QueryAlbumDetail getQueryAlbumDetail() {
    return queryAlbumDetail;
  }

  public void setQueryAlbumDetail(QueryAlbumDetail queryAlbumDetail) {
    this.queryAlbumDetail = queryAlbumDetail;
  }
}
