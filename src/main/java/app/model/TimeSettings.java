package app.model;

import java.io.Serializable;

/**
 * Plain serializable holder; unused (Contact.applyTheme takes a model.CallTheme).
 */
public class TimeSettings implements Serializable {
	public String themeName;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
}
