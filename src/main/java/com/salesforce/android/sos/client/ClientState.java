/*
 * Client session states plus predicates that group them. Creating and the living states count as
 * started, and heartbeats are allowed exactly in started states.
 */
package com.salesforce.android.sos.client;

public enum ClientState {
	Disconnected,
	NoAgent,
	Creating,
	Reconnecting,
	Created,
	Established,
	Ending,
	Ended,
	;

	public boolean canSendHeartbeats() {
		return isStartedSession();
	}

	public boolean isLivingSession() {
		switch (this) {
			case Established:
			case Created:
			case Reconnecting:
				return true;
		}

		return false;
	}

	public boolean isStartedSession() {
		return this == ClientState.Creating || isLivingSession();
	}

	/**
	 * Ending is neither an end state nor a started state.
	 */
	public boolean isEndState() {
		switch(this) {
			case Disconnected:
			case NoAgent:
			case Ended:
				return true;
		}
		return false;
	}
}
