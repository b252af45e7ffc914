/*
 * Turns photo lists into one JSON array string and back for ContactDaoImpl's photos column, one
 * array element per photo.
 */
package contact.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.Photo;
import app.util.Logger;

public class PhotoConverter {
  /**
   * Parse errors are logged, not thrown: "[{...}, 5]" keeps the first photo and returns as soon as
   * element 1 fails.
   */
  public static List<Photo> fromJson(String json) {
    List<Photo> photoList = new ArrayList<>();
    try {
      JSONArray jsonArray = new JSONArray(json);
      for (int i = 0; i < jsonArray.length(); i++) {
        photoList.add(new Photo(jsonArray.getJSONObject(i)));
      }
    } catch (JSONException e) {
      Logger.errorWithThrowable("FAKETIME", "converter error", e);
    }
    return photoList;
  }

  /**
   * A null list throws NullPointerException in the for-each loop.
   */
  public static String toJson(List<Photo> photoList) {
    JSONArray jsonArray = new JSONArray();
    for (Photo item : photoList) {
      jsonArray.put(item.toJson());
    }
    return jsonArray.toString();
  }
}
