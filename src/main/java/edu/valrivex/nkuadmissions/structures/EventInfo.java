package edu.valrivex.nkuadmissions.structures;

/**
 * One app event as InfoCollector stores it: its text, its type and its class.
 */
public class EventInfo {
	private String text, type, eventClass;

	public EventInfo(String text, String type, String eventClass) {
		this.text = text;
		this.type = type;
		this.eventClass = eventClass;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public String getEventClass() {
		return eventClass;
	}
}
