package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedResponse {
  @SerializedName("totalcount")
  public int totalCount;
  /**
   * Starts null and stays null unless the reply has "data".
   */
  @SerializedName("data")
  public ArrayList<VideoInfo> data = null;
  public String nextPage;

  public void setTotal(int totalCount) {
  }

  public ArrayList<VideoInfo> getData() {
    return data;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setNextPage(String nextPage) {
    this.nextPage = nextPage;
  }

  public String getNextPage() {
    return nextPage;
  }

}
