/*
 * Describes one picture of a contact by uid, remote URI, file and thumbnail paths, date, an active
 * flag and a raw drawable id. It converts to and from JSON with the same keys, with active carried
 * as 1 or 0. resolveDrawable checks raw against the profile_photos resource array and falls back
 * to the default profile drawable.
 */
package app.model;

import android.content.Context;
import android.content.res.TypedArray;

import java.io.Serializable;

import net.brivabex.faketime.R;

import app.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Photo implements Serializable, Cloneable {
	private String uid;
	private String remoteUri;
	private String filePath;
	private String fileThumbPath;
	private long date;
	private boolean active;
	private int raw;

	public Photo() {
	}

	/**
	 * A key that is missing or holds JSON null is skipped, leaving the field at its default. A
	 * value that cannot be read as the needed type throws JSONException out of the constructor.
	 */
	public Photo(JSONObject o) throws JSONException {
		if (!o.isNull("uid"))
			setUid(o.getString("uid"));
		if (!o.isNull("remoteUri"))
			setRemoteUri(o.getString("remoteUri"));
		if (!o.isNull("filePath"))
			setFilePath(o.getString("filePath"));
		if (!o.isNull("date"))
			setDate(o.getLong("date"));
		// Only the integer 1 gives true; any other number gives false.
		if (!o.isNull("active"))
			setActive(o.getInt("active") == 1);
		if (!o.isNull("raw"))
			setRaw(o.getInt("raw"));
		if (!o.isNull("fileThumbPath"))
			setFileThumbPath(o.getString("fileThumbPath"));
	}

	/**
	 * Protected, so Contact and Video in the same package can call it; strings are copied and
	 * primitives carried over.
	 */
	@Override
	protected Photo clone() {
		Photo copy = new Photo();
		copy.uid = new String(this.uid);
		copy.remoteUri = this.remoteUri == null ? null : new String(this.remoteUri);
		copy.filePath = this.filePath == null ? null : new String(this.filePath);
		copy.fileThumbPath = this.fileThumbPath == null ? null : new String(this.fileThumbPath);
		copy.date = this.date;
		copy.active = this.active;
		copy.raw = this.raw;
		return copy;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileThumbPath() {
		return fileThumbPath;
	}

	/**
	 * Returns the raw drawable id, resetting it to the default profile picture
	 * when it is not one of the profile_photos resources.
	 */
	public int resolveDrawable(Context context) {
		TypedArray profilePhotos = context.getResources().obtainTypedArray(R.array.profile_photos);

		boolean found = false;

		// Every entry is checked without stopping early. An entry with no resource id reads as the
		// default drawable, so a raw equal to that default counts as found.
		for (int n = 0; n < profilePhotos.length(); n++) {
			int id = profilePhotos.getResourceId(n, R.drawable.userprofile);
			if (raw == id) {
				found = true;
			}
		}

		// The TypedArray is recycled once the scan ends, before raw may change.
		profilePhotos.recycle();

		// The reset writes back into raw, so later calls and toJson output carry the default id
		// too.
		if (!found) {
			raw = R.drawable.userprofile;
		}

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

	public void setFileThumbPath(String fileThumbPath) {
		this.fileThumbPath = fileThumbPath;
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
	 * Null strings and a date of zero or below are omitted, while active and raw are always
	 * written. An exception is logged, and the partly filled object is returned.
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
			if (fileThumbPath != null) {
				jObj.put("fileThumbPath", fileThumbPath);
			}
			if (date > 0) {
				jObj.put("date", date);
			}
			jObj.put("active", active ? 1 : 0);
			jObj.put("raw", raw);
		} catch (Exception e) {
			Logger.error("FAKETIME:Photo", e.getMessage());
		}
		return jObj;
	}

}
