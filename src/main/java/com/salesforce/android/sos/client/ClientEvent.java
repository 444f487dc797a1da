/*
 * Immutable event objects that carry client changes over the event bus, each holding only the
 * final values set in its constructor. Client.changeState builds a StateChange from the state it
 * leaves and the state it enters, runs that state's handler, and only then posts the event, so
 * listeners already see the new state in place.
 */
package com.salesforce.android.sos.client;

import androidx.annotation.Nullable;

import com.salesforce.android.sos.lifecycle.FatalSessionErrorEvent;

public abstract class ClientEvent {

	/**
	 * Posted when the {@link Client} changes state.
	 */
	public static class StateChange extends ClientEvent {
		private final ClientState mState;
		private final ClientState mOldState;

		/**
		 * The old state comes first, matching changeState's call new StateChange(mState, state);
		 * swapping the arguments would reverse the transition that listeners see.
		 */
		public StateChange(ClientState oldState, ClientState state) {
			mOldState = oldState;
			mState = state;
		}

		public ClientState getOldState() {
			return mOldState;
		}

		public ClientState getState() {
			return mState;
		}
	}

	/**
	 * An error event posted when an unexpected error happens.
	 */
	public static class Error extends ClientEvent implements FatalSessionErrorEvent {

		/**
		 * These are the values meant for errorType. Only TYPE_NETWORK is tested, in
		 * isNetworkError, so TYPE_UNKNOWN or any other number counts as not a network error.
		 */
		public static final int TYPE_UNKNOWN = 0;
		public static final int TYPE_NETWORK = 1;

		private final String mDescription;
		@ErrorType
		private final int mErrorType;

		public Error(String description, @ErrorType int errorType) {
			mDescription = description;
			mErrorType = errorType;
		}

		@Override
		public String getDescription() {
			return mDescription;
		}

		/**
		 * Code, domain, severity, stack trace and type are always null for this event, so the
		 * description is the only detail it gives to the fatal error handling.
		 */
		@Override
		public @Nullable String getCode() {
			return null;
		}

		@Override
		public @Nullable String getDomain() { return null; }

		@Override
		public @Nullable Integer getSeverity() { return null; }

		@Override
		public @Nullable String getStackTrace() { return null; }

		@Override
		public @Nullable String getType() { return null; }

		public boolean isNetworkError() {
			return mErrorType == TYPE_NETWORK;
		}

		public @interface ErrorType{}
	}

	/**
	 * Informs the SOS UI that the Meta has changed, carrying the old version and the new version.
	 */
	public static class MetaChanged extends ClientEvent {
		private final Meta mMeta;
		@Nullable
		private final Meta mOldMeta;


		/**
		 * oldMeta may be null, so callers of getOldMeta must check it before comparing the old
		 * Meta with the new one.
		 */
		public MetaChanged(Meta meta, @Nullable Meta oldMeta) {
			mMeta = meta;
			mOldMeta = oldMeta;
		}

		public Meta getMeta() {
			return mMeta;
		}

		@Nullable
		public Meta getOldMeta() {
			return mOldMeta;
		}
	}

	/**
	 * Notification that the client has finished the process of creating a session.
	 */
	public static class Created extends ClientEvent {
		private final SessionInfo mSessionInfo;
		private final OpenTokConfig mOpenTokConfig;

		/**
		 * Both values are stored as given; a null argument would reach listeners unchanged.
		 */
		public Created(SessionInfo sessionInfo, OpenTokConfig openTokConfig) {
			mSessionInfo = sessionInfo;
			mOpenTokConfig = openTokConfig;
		}

		public OpenTokConfig getOpenTokConfig() {
			return mOpenTokConfig;
		}

		public SessionInfo getSessionInfo() {
			return mSessionInfo;
		}
	}

}
