/*
 * Holds one calendar entry as five strings set once in the constructor, with helpers that cut a
 * short month and a padded day out of the English date text.
 */
package edu.valrivex.nkuadmissions.structures;

public class CalendarEvent{
	private String eventDate, englishDate, eventName, eventDesc, eventTime;
	
	public String getEventDate() {
		return eventDate;
	}
	
	public String getEnglishDate() {
		return englishDate;
	}
	public String getEnglishDateMonth() {
		return englishDate.substring(0,3);
	}
	/**
	 * The day starts at index 4. A 7-character value has a one-digit day padded with two spaces,
	 * and any other length takes two characters padded with one, so both cases return three
	 * characters. A value too short for these indices throws StringIndexOutOfBoundsException.
	 */
	public String getEnglishDateDay() {
		if(englishDate.length() == 7)
			return "  " + englishDate.substring(4,5);
		else
			return " " + englishDate.substring(4,6);
	}
	public String getEventName() {
		return eventName;
	}
	public String getEventDesc() {
		return eventDesc;
	}
	public String getEventTime() {
		return eventTime;
	}

	public CalendarEvent(String eventDate, String englishDate, String eventName, String eventDesc, String eventTime){
		this.eventDate = eventDate;
		this.englishDate = englishDate;
		this.eventName = eventName;
		this.eventDesc = eventDesc;
		this.eventTime = eventTime;
	}
}
