/*
 * Turns video lists into one JSON array string and back for ContactDaoImpl's videos column, one
 * array element per video.
 */
package contact.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.Video;
import app.util.Logger;

public class VideoConverter {
  /**
   * Parse errors are logged, not thrown: "[{...}, 5]" keeps the first video and returns as soon as
   * element 1 fails.
   */
  public static List<Video> fromJson(String json) {
    List<Video> videoList = new ArrayList<>();
    try {
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); i++) {
        videoList.add(new Video(jsonArray.getJSONObject(i)));
      }
    } catch (JSONException e) {
      Logger.errorWithThrowable("FAKETIME", "converter error", e);
    }
    return videoList;
  }

  /**
   * A null list throws NullPointerException in the for-each loop.
   */
  public static String toJson(List<Video> videoList) {
    JSONArray jsonArray = new JSONArray();
    for (Video item : videoList) {
      jsonArray.put(item.toJson());
    }
    return jsonArray.toString();
  }
}
