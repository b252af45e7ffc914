/*
 * Describes one video of a contact by uid, raw id, remote URI, file path, date, MIME type, an
 * active flag and an optional Photo. It converts to and from JSON with matching keys, nesting the
 * photo as its own object through Photo's JSON constructor and Photo.toJson. Equality uses only
 * uid, which Contact relies on when addVideo skips duplicates.
 */
package app.model;

import java.io.Serializable;

import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Serializable, Cloneable {
	private String uid;
	private int raw;
	private String remoteUri;
	private String filePath;
	private long date;
	private String mime;
	private boolean active;
	private Photo photo;

	public Video() {
	}

	/**
	 * Missing or JSON-null keys are skipped. active becomes true only for the integer 1, and a
	 * photo key must hold an object, which is parsed as a Photo.
	 */
	public Video(JSONObject o) throws JSONException {
		if (!o.isNull("uid"))
			setUid(o.getString("uid"));
		if (!o.isNull("mime"))
			setMime(o.getString("mime"));
		if (!o.isNull("remoteUri"))
			setRemoteUri(o.getString("remoteUri"));
		if (!o.isNull("filePath"))
			setFilePath(o.getString("filePath"));
		if (!o.isNull("date"))
			setDate(o.getLong("date"));
		if (!o.isNull("active"))
			setActive(o.getInt("active") == 1);

		if (!o.isNull("raw"))
			setRaw(o.getInt("raw"));

		if (!o.isNull("photo"))
			setPhoto(new Photo(o.getJSONObject("photo")));
	}

	@Override
	protected Video clone() {
		Video copy = new Video();
		copy.uid = new String(this.uid);
		copy.raw = this.raw;
		copy.remoteUri = this.remoteUri == null ? null : new String(this.remoteUri);
		copy.filePath = this.filePath == null ? null : new String(this.filePath);
		copy.date = this.date;
		copy.mime = this.mime == null ? null : new String(this.mime);
		copy.active = this.active;
		// The nested photo is cloned as well, so the copy shares no Photo with the source.
		copy.photo = this.photo != null ? this.photo.clone() : null;
		return copy;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getMime() {
		return mime;
	}

	public Photo getPhoto() {
		return photo;
	}

	/**
	 * Only uid is compared, so two videos with the same uid but different files are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		Video other = (Video) obj;
		return this.uid.equals(other.uid);
	}

	public int getRaw() {
		return raw;
	}

	public String getUid() {
		return uid;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public void setPhoto(Photo photo) {
		this.photo = photo;
	}

	public void setRaw(int raw) {
		this.raw = raw;
	}

	public void setRemoteUri(String remoteUri) {
		this.remoteUri = remoteUri;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Null strings and a date of zero or below are skipped, active is written as 1 or 0, and the
	 * photo is nested only when set. An exception is logged, and the partly filled object is
	 * returned.
	 */
	public JSONObject toJson() {
		JSONObject jObj = new JSONObject();
		try {
			if (uid != null) {
				jObj.put("uid", uid);
			}
			if (remoteUri != null) {
				jObj.put("remoteUri", remoteUri);
			}
			if (filePath != null) {
				jObj.put("filePath", filePath);
			}
			if (date > 0) {
				jObj.put("date", date);
			}
			if (mime != null) {
				jObj.put("mime", mime);
			}

			jObj.put("active", active ? 1 : 0);
			jObj.put("raw", raw);

			if (photo != null) {
				jObj.put("photo", photo.toJson());
			}
		} catch (Exception e) {
			Logger.error("FAKETIME:video", e.getMessage());
		}
		return jObj;
	}
}
