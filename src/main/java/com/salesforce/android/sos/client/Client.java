package com.salesforce.android.sos.client;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.sos.R;
import com.salesforce.android.sos.api.ApiEvent;
import com.salesforce.android.sos.api.SosConfiguration;
import com.salesforce.android.sos.api.SosShareType;
import com.salesforce.android.sos.av.AVConnectionEvent;
import com.salesforce.android.sos.av.AVSubscriberEvent;
import com.salesforce.android.sos.camera.BaseCamera;
import com.salesforce.android.sos.capturer.CaptureEvent;
import com.salesforce.android.sos.capturer.ShareType;
import com.salesforce.android.sos.lifecycle.LifecycleEvent;
import com.salesforce.android.sos.lifecycle.LifecycleState;
import com.salesforce.android.sos.mask.FieldMaskingEvent;
import com.salesforce.android.sos.mask.FieldMaskingManager;
import com.salesforce.android.sos.screen.OrientationSource;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.screen.ScreenEvent;
import com.salesforce.android.sos.service.SosService;
import com.salesforce.android.sos.state.BackgroundEvent;
import com.salesforce.android.sos.util.Size;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Base class for <code>Client</code>'s. Provides handling for queueing up Meta update calls as well as handling
 * events that are common across all <code>Clients</code>.
 */
public abstract class Client implements SessionClient {

	private static final ServiceLogger log = ServiceLogging.getLogger(Client.class);

	// A list of Meta updates that are bound to be sent later.
	private List<MetaPatch> mPendingMeta = new ArrayList<>();
	// Main thread handler.
	protected Handler mHandler = new Handler(Looper.getMainLooper());

	protected ClientState mState = ClientState.Disconnected;


	// Dependencies
	protected EventBus mBus;
	SosConfiguration mConfiguration;
	SosService mService;
	ShareType mShareType;
	ScaleManager mScaleManager;
	OrientationSource mOrientation;

	BaseCamera mCamera;


	/**
	 * Passing null removes every pending callback and message on this handler, including anything
	 * subclasses posted to mHandler, not just one task.
	 */
	private void cancelOutstandingTasks() {
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Build the initial Meta object as per the configuration and service requirements.
	 */
	protected void buildInitialMeta() {

		final Resources resources = mService.getResources();

		// The default color for the drawing tool
		final int drawingColor = ContextCompat.getColor(mService,
				R.color.sos_drawing_color);

		// The default width for the drawing tool
		final int drawingWidth = resources.getInteger(R.integer.sos_drawing_width);

		// queueMeta inserts this list at the front of the queue. Updates already queued through
		// sendMeta therefore stay after these initial values when the queue is flushed or
		// flattened.
		List<MetaPatch> buildList = new LinkedList<MetaPatch>();
		buildList.add(MetaPatch.agentPublish(mConfiguration.isAgentPublish()));
		buildList.add(MetaPatch.agentHold(Boolean.FALSE));
		buildList.add(MetaPatch.deviceHold(Boolean.FALSE));
		buildList.add(MetaPatch.drawing(drawingColor, drawingWidth));
		buildList.add(MetaPatch.backgroundStatus(mService.getBackgroundTracker().isInBackground()));
		buildList.add(MetaPatch.shareType(mShareType.getCurrentShareType()));
		buildList.add(MetaPatch.featureFlag(getCurrentUI()));
		buildList.add(MetaPatch.viewport(createViewportMeta()));
		buildList.add(MetaPatch.containerCoordinates(mService.getAgentDimensions().getAgentContainerPosition()));

		// The container size is only part of the initial Meta when the agent view is dp scaled.
		if (mConfiguration.isAgentViewDpScaled()) {
			buildList.add(MetaPatch.containerSize(mService.getAgentDimensions().getAgentContainerSize()));
		}

		queueMeta(buildList);
	}

	protected abstract void handleCreating();
	protected abstract void handleCreated();
	protected abstract void handleEnding();

	/**
	 * Build the viewport Meta using the {@link OrientationSource} and {@link ScaleManager}.
	 */
	private Meta.Viewport createViewportMeta() {
		// Create a Meta from the current orientation and the agent window size. The top offset is removed
		// as we will handle the offset in the container dimensions Meta.
		return Meta.Viewport.create(mOrientation.getOrientation(),
				mScaleManager.getAgentWindowSize().plus(0, -mScaleManager.getAgentTopOffset()));
	}

	/**
	 * Returns the currently active UI to display to the agent. Right now there are only 2: Halo and Camera.
	 *
	 * @return The currently active {@link Meta.FeatureFlag.UI}
	 */
	private Meta.FeatureFlag.UI getCurrentUI() {
		// Any camera share type selects the Camera UI. Every other share type falls back to Halo.
		if (mShareType.getCurrentShareType().isCamera()) {
			return Meta.FeatureFlag.UI.Camera;
		} else {
			return Meta.FeatureFlag.UI.Halo;
		}
	}

	/**
	 * Flushes Meta requests that have been stored in {@link #mPendingMeta} if the
	 * current state allows it. After the Meta updates are sent, the queue is cleared.
	 */
	protected void flushPendingMeta() {
		// An empty queue returns early, so no empty Meta request is ever sent.
		if (mPendingMeta.size() == 0) {
			return;
		}

		if (canFlushMeta(mState)) {
			log.trace("Flushing queued Meta updates.");
			// A copy is sent because the queue is cleared right after. The request must not hold
			// the same list that is about to be emptied.
			sendMetaRequest(new ArrayList<>(mPendingMeta));
			mPendingMeta.clear();
		} else {
			// The patches stay queued until a later flush runs in an allowed state, or until
			// cleanup discards them.
			log.trace("Not ready to flush queued Meta updates.");
		}
	}

	/**
	 * Checks to see if Meta updates can be sent based on current state.
	 * @param state The current state to check.
	 * @return <code>true</code> if Meta updates are allowed to be sent.
	 */
	protected abstract boolean canFlushMeta(ClientState state);

	/**
	 * Sends a request to update Meta for the <code>Client</code>.
	 * @param metaToSend A list of {@link MetaPatch} objects to send in the request.
	 */
	protected abstract void sendMetaRequest(List<MetaPatch> metaToSend);

	/**
	 * Convenience method for applying all current queued Meta updates into one.
	 *
	 * @return A finalized Meta that is the result of applying all current queued updates.
	 */
	protected Meta flattenPendingMeta() {
		// This drains the queue as a side effect. With nothing queued it returns a fresh, empty
		// Meta.
		Meta result = new Meta();
		for (MetaPatch m : mPendingMeta) {
			m.applyTo(result);
		}

		mPendingMeta.clear();

		return result;
	}

	/**
	 * Change internal <code>Client</code> state and performs an transition logic required for a change in state.
	 * @param state The new state to assign.
	 */
	protected void changeState(ClientState state) {
		// Re-entering the current state does nothing: no handler runs and no StateChange is
		// posted.
		if (state == mState) {
			return;
		}

		// The event is built before mState is overwritten so it can still capture the previous
		// state.
		final ClientEvent.StateChange event = new ClientEvent.StateChange(mState, state);

		log.trace("Moving to state: {}", state);
		// mState is updated before the handlers run. flushPendingMeta in the Created case calls
		// canFlushMeta(mState), so it sees the new state.
		mState = state;

		switch(state) {
			case Ending:
				// Posted tasks are cancelled before handleEnding, so none of them run during
				// shutdown. Tasks posted by handleEnding itself are kept.
				cancelOutstandingTasks();
				handleEnding();
				break;

			case Ended:
				cleanup();
				break;

			case Creating:
				handleCreating();
				break;

			case Created:
				// Queued Meta is flushed before handleCreated runs.
				flushPendingMeta();
				handleCreated();
				break;

			case Disconnected:
			case NoAgent:
				cleanup();
				break;

		}

		// Listeners are notified only after the transition handlers have finished.
		mBus.post(event);
	}

	/**
	 * Setup the client by registering it on the event bus.
	 */
	@Override
	public void setup() {
		mBus.register(this);
	}

	protected void start() {
		// A session can only start from Disconnected or Ended. NoAgent, Ending and every started
		// state throw here.
		if (mState != ClientState.Disconnected && mState != ClientState.Ended) {
			throw new IllegalStateException("Cannot create concurrent session");
		}

		log.info("Starting service cloud session");

		changeState(ClientState.Creating);
	}

	/**
	 * Tearsdown this client. This may include cleaning up to stop and anything that might be pending.
	 */
	@Override
	public void teardown() {
		mBus.unregister(this);
		// Unregistering first stops bus events from queueing new Meta after the queue is cleared.
		cleanup();
	}


	/**
	 * Cleanup outstanding tasks for this client.
	 */
	protected void cleanup() {
		cancelOutstandingTasks();
		// Clear any pending meta requests
		mPendingMeta.clear();
	}

	/**
	 * Only INITIALIZING and CLEANUP are acted on; all other lifecycle states are ignored.
	 */
	public void onEvent(LifecycleEvent.NewState lifecycleEvent) {
		LifecycleState state = lifecycleEvent.getState();
		if (state == LifecycleState.INITIALIZING) {
			start();
		} else if (state == LifecycleState.CLEANUP) {
			end();
		}
	}

	protected void end() {
		// Ending is skipped unless the state is Creating, Created, Reconnecting or Established.
		if (!mState.isStartedSession()) {
			log.info("No session in progress. Ignoring");
			return;
		}

		log.info("Ending the service cloud session");
		changeState(ClientState.Ending);
	}

	protected void queueMeta(List<MetaPatch> meta) {
		// Index 0 prepends, so these patches come before anything already queued.
		mPendingMeta.addAll(0, meta);
	}

	/**
	 * Queue the Meta updates and send them if the current state allows it.
	 * @param metaToSend Meta updates that will be sent.
	 */
	@Override
	public void sendMeta(List<MetaPatch> metaToSend) {
		log.trace("Queuing Meta update.");
		// Patches are appended and a flush is attempted. If the state does not allow it, they wait
		// in the queue.
		mPendingMeta.addAll(metaToSend);
		flushPendingMeta();
	}

	/**
	 * Queue the Meta updates and send them if the current state allows it.
	 * @param metaToSend Meta updates that will be sent.
	 */
	@Override
	public void sendMeta(MetaPatch... metaToSend) {
		sendMeta(Arrays.asList(metaToSend));
	}

	@Override
	public ClientState getState() {
		return mState;
	}

	public void onEvent(BackgroundEvent.Leave leaveBackgroundEvent) {
		sendMeta(MetaPatch.backgroundStatus(leaveBackgroundEvent.isInBackground()));
	}

	public void onEvent(BackgroundEvent.Enter enterBackgroundEvent) {
		sendMeta(MetaPatch.backgroundStatus(enterBackgroundEvent.isInBackground()));
	}

	public void onEvent(ScreenEvent.ScaledWindowSizeChanged event) {
		// Remove the offset as we will handle this in the container dimensions Meta
		Size vpWithTopOffsetRemoved = event.getScaledWindowSize()
				.plus(0, -event.getScaledTopOffset());

		// Send viewport and container_size Meta updates based on dp or px scaled window size
		sendMeta(
				MetaPatch.viewport(Meta.Viewport.create(mOrientation.getOrientation(),
						vpWithTopOffsetRemoved)),
				MetaPatch.containerSize(mService.getAgentDimensions().getAgentContainerSize()));
	}

	public void onEvent(ApiEvent.SessionPauseToggled evt) {
		sendMeta(MetaPatch.deviceHold(evt.isSessionPaused()));
	}

	public void onEvent(FieldMaskingEvent event) {
		boolean maskingExposing = event.isExposed();
		// Screen sharing is reported active only while masking is not exposing fields.
		boolean enabled = !maskingExposing;

		sendMeta(MetaPatch.screenSharingActive(enabled));
	}

	public void onEvent(ApiEvent.ScreenSharingToggled event) {
		FieldMaskingManager fieldMaskingManager = FieldMaskingManager.getInstance();
		// Without a FieldMaskingManager instance, the toggle is dropped and no Meta is sent.
		if (fieldMaskingManager == null) {
			return;
		}

		boolean maskingExposing = fieldMaskingManager.isExposed();
		boolean enabled = event.isScreenSharingEnabled() && !maskingExposing;
		sendMeta(MetaPatch.screenSharingActive(enabled));
	}

	public void onEvent(ApiEvent.PositionChange event) {
		sendMeta(MetaPatch.containerCoordinates(mScaleManager.scaleToAgent(event.getCoordinate())));
	}

	public void onEvent(CaptureEvent.ShareTypeChange event) {
		final SosShareType shareType = event.getCurrentShareType();

		// If the share type has some indication of camera - the camera ui should be displayed.
		sendMeta(MetaPatch.shareType(
				shareType.isCamera() ? SosShareType.FrontFacingCamera : shareType),
				MetaPatch.featureFlag(getCurrentUI()),
				MetaPatch.containerSize(mService.getAgentDimensions().getAgentContainerSize()));
	}

	public void onEvent(AVSubscriberEvent.Connected evt) {
		String buid = evt.getSubscriber().getStream().getStreamId();
		// Both identifiers are set to the same stream id.
		String subid = buid;

		sendMeta(MetaPatch.agentSubscriptionInfo(new Meta.AgentSubscriptionInfo(subid, buid)));
	}

	public void onEvent(AVConnectionEvent.Created connectionEvent) {
		if (!mConfiguration.isAgentPublish()) {
			// Without agent publishing, report a placeholder subscription to the agent.
			final String FAKESUBSCRIBERID = "agent-publish-bypass";
			sendMeta(MetaPatch.agentSubscriptionInfo(new Meta.AgentSubscriptionInfo(FAKESUBSCRIBERID, FAKESUBSCRIBERID)));
		}
	}

}
