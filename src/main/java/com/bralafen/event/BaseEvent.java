/*
 * Holds an int state code and an optional Bundle of extras for the event subclasses; the state
 * starts at 0 and the extras at null, and both setters accept any value.
 */
package com.bralafen.event;

import android.os.Bundle;

import java.io.Serializable;

public class BaseEvent implements Serializable {

	private static final long serialVersionUID = -8761218565724372126L;
	protected int eventState;
	protected Bundle extras;

	public int getEventState() {
		return eventState;
	}
	
	
	public void setEventState(int eventState) {
		this.eventState = eventState;
	}


	/**
	 * @param extras the extras to set
	 */
	public void setExtras(Bundle extras) {
		this.extras = extras;
	}


	/**
	 * @return the extras
	 */
	public Bundle getExtras() {
		return extras;
	}

}
