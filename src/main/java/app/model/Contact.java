/*
 * Holds one contact with its identity, display fields, flags and lists of Photo and Video items,
 * and writes itself to a JSONObject in which each item serializes through its own toJson. A new
 * instance starts with theme Messenger, gender female and two empty lists. clone builds a deep
 * copy by cloning each media item back through addPhoto and addVideo. Equality uses only uid, and
 * the primary lookups pick the first active item in list order.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.faketime.SourceType;
import app.util.Logger;
import model.CallTheme;

import org.json.JSONArray;
import org.json.JSONObject;

public class Contact implements Serializable, Cloneable {

	private String uid;
	private String name;
	private String number;
	private String gender;
	private SourceType source;
	private boolean superStar;
	private boolean blocked;
	private String themeApp;
	private int count;
	private long created;
	private long updated;
	private boolean locked;

	private List<Video> videos;
	private List<Photo> photos;

	/**
	 * Lists start empty so that toJson, clone and the primary lookups, which iterate them without
	 * null checks, work on a fresh contact.
	 */
	public Contact() {
		setThemeApp("Messenger");
		this.videos = new ArrayList<Video>();
		this.photos = new ArrayList<Photo>();
		this.gender = Gender.female.toString();
	}

	public boolean isSuperStar() {
		return superStar;
	}

	/**
	 * Starts a new empty list, so a list handed in through setPhotos is left as it is.
	 */
	public void clearPhotos() {
		photos = new ArrayList<Photo>();
	}

	public void clearVideos() {
		videos = new ArrayList<Video>();
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
	}

	public void setSource(SourceType source) {
		this.source = source;
	}

	public void setSuperStar(boolean superStar) {
		this.superStar = superStar;
	}

	public void setThemeApp(String themeApp) {
		this.themeApp = themeApp;
	}

	public void applyTheme(CallTheme theme) {
		setThemeApp(theme.themeName);
	}

	public enum Gender {
		male, female
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdated(long updated) {
		this.updated = updated;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public JSONObject toJson() {
		JSONObject jObj = new JSONObject();

		try {
			if (uid != null) {
				jObj.put("uid", uid);
			}
			if (name != null) {
				jObj.put("name", name);
			}
			if (number != null) {
				jObj.put("number", number);
			}
			if (gender != null) {
				jObj.put("gender", gender);
			}
			if (source != null) {
				jObj.put("source", source.toString());
			}
			jObj.put("superStar", superStar);
			jObj.put("count", count);

			// Timestamps of zero or below are left out, so an unset created or updated never
			// appears in the JSON.
			if (created > 0) {
				jObj.put("created", created);
			}

			if (updated > 0) {
				jObj.put("updated", updated);
			}

			jObj.put("locked", locked);

			// Each item's toJson output becomes one array element, in list order, under the
			// singular keys video and photo.
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < videos.size(); i++) {
				jsonArray.put(videos.get(i).toJson());
			}
			jObj.put("video", jsonArray);

			jsonArray = new JSONArray();
			for (int i = 0; i < photos.size(); i++) {
				Photo p = photos.get(i);
				jsonArray.put(p.toJson());
			}
			jObj.put("photo", jsonArray);

			// A null themeApp is written as the constructor's default, Messenger.
			jObj.put("themeApp", themeApp == null ? "Messenger" : themeApp);

		} catch (Exception e) {
			// An exception stops the filling and is only logged, so the caller gets the object
			// with whatever keys were put before it.
			Logger.error("FAKETIME:Contact", e.getMessage());
		}

		return jObj;
	}

	public void addPhoto(Photo photo) {
		if (photos == null) {
			photos = new ArrayList<>();
		}
		// Photo does not override equals, so contains compares by identity here and only the same
		// instance is skipped.
		if (!photos.contains(photo)) {
			photos.add(photo);
		}
	}

	public void addVideo(Video video) {
		if (videos == null) {
			videos = new ArrayList<>();
		}
		// Video compares by uid, so a different video with an equal uid is not added.
		if (!videos.contains(video)) {
			videos.add(video);
		}
	}

	@Override
	public Contact clone() {

		// Starting from new Contact() gives the copy empty lists, which the loops below fill with
		// cloned items.
		Contact copy = new Contact();
		copy.uid = new String(this.uid);
		copy.name = this.name == null ? null : new String(this.name);
		copy.number = this.number == null ? null : new String(this.number);
		copy.gender = this.gender == null ? null : new String(this.gender);
		copy.source = this.source;
		copy.superStar = this.superStar;
		copy.blocked = this.blocked;
		copy.themeApp = this.themeApp == null ? null : new String(this.themeApp);
		copy.count = this.count;
		copy.created = this.created;
		copy.updated = this.updated;
		copy.locked = this.locked;

		for (Photo p : this.photos) {
			copy.addPhoto(p.clone());
		}

		// Since addVideo skips videos with an equal uid, two source videos sharing a uid leave
		// only the first clone in the copy.
		for (Video v : this.videos) {
			copy.addVideo(v.clone());
		}
		return copy;
	}

	/**
	 * Returns the first active photo, else the last one, else null for an empty list. Example: [A
	 * inactive, B active, C] gives B; [A, B] both inactive gives B.
	 */
	public Photo getPrimaryPhoto() {
		Photo primaryPhoto = null;
		for (Photo p : photos) {
			primaryPhoto = p;
			if (p.isActive()) {
				break;
			}
		}
		return primaryPhoto;
	}

	/**
	 * Two contacts are equal when their uid strings are equal, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object obj) {
		Contact other = (Contact) obj;
		return this.uid.equals(other.uid);
	}

	/**
	 * Same rule as getPrimaryPhoto: the first active video, else the last one, else null.
	 */
	public Video getPrimaryVideo() {
		Video primaryVideo = null;
		for (Video v : videos) {
			primaryVideo = v;
			if (v.isActive()) {
				break;
			}
		}
		return primaryVideo;
	}

	public int getCount() {
		return count;
	}

	public long getCreated() {
		return created;
	}

	public String getGender() {
		return gender;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public List<Photo> getPhotos() {
		return photos;
	}

	public SourceType getSource() {
		return source;
	}

	public String getThemeApp() {
		return themeApp;
	}

	public String getUid() {
		return uid;
	}

	public long getUpdated() {
		return updated;
	}

	/**
	 * Prints only uid, name, gender, source and theme; the number, flags, timestamps and media
	 * lists are left out.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Contact{");
		sb.append("uid='").append(uid).append('\'');
		sb.append(", name='").append(name).append('\'');
		sb.append(", gender='").append(gender).append('\'');
		sb.append(", source=").append(source);
		sb.append(", themeApp='").append(themeApp).append('\'');
		sb.append('}');
		return sb.toString();
	}

	public List<Video> getVideos() {
		return videos;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean isLocked() {
		return locked;
	}
}
