/*
 * Builds and holds the object graph for the halo UI. The Builder collects a HaloModule and an
 * optional HaloActivityModule, and the private constructor runs initialize once to wire every
 * provider and members injector. inject(AgentController) then fills an AgentController from that
 * graph. Values from HaloModule flow in through the factory classes: the context, camera
 * validator, scale manager and UX event bus are cached per component, while every view provider
 * builds a new view on each get(). Agent is the hub, since its injector takes every halo, the
 * status view and the video holder, and AgentController receives the Agent provider, the event
 * bus, an activity source and the scale manager.
 */
package com.salesforce.android.sos.ui.nonblocking;

import android.content.Context;
import android.os.Handler;

import com.salesforce.android.sos.camera.CameraValidator;
import com.salesforce.android.sos.screen.ScaleManager;
import com.salesforce.android.sos.tracker.ActivitySource;
import com.salesforce.android.sos.ui.nonblocking.views.Agent;
import com.salesforce.android.sos.ui.nonblocking.views.AgentVideoHolder;
import com.salesforce.android.sos.ui.nonblocking.views.AgentVideoHolder_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.Agent_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.Agent_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionHalo;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionHalo_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionHalo_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionLayout;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionLayout_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.CancelSessionLayout_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.ConnectingAnimatedHaloView;
import com.salesforce.android.sos.ui.nonblocking.views.ConnectingAnimatedHaloView_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.DecisionHalo;
import com.salesforce.android.sos.ui.nonblocking.views.DecisionHalo_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.DecisionHalo_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.DecisionLayout;
import com.salesforce.android.sos.ui.nonblocking.views.DecisionLayout_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.DecisionLayout_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.EndSessionHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.EndSessionHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.Halo;
import com.salesforce.android.sos.ui.nonblocking.views.Halo_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.MuteAudioHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.MuteAudioHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.MuteAudioHaloButton_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.PauseSessionHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.PauseSessionHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.PauseSessionHaloButton_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.PausedSessionHalo;
import com.salesforce.android.sos.ui.nonblocking.views.PausedSessionHalo_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.PausedSessionHalo_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.PausedSessionLayout;
import com.salesforce.android.sos.ui.nonblocking.views.PausedSessionLayout_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.PausedSessionLayout_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlFourLayout;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlFourLayout_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlFourLayout_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlHalo;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlHalo_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlHalo_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlThreeLayout;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlThreeLayout_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.SessionControlThreeLayout_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.Status;
import com.salesforce.android.sos.ui.nonblocking.views.Status_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.Status_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.TwoWayVideoHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.TwoWayVideoHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.UserResponseNoHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.UserResponseNoHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.UserResponseNoHaloButton_MembersInjector;
import com.salesforce.android.sos.ui.nonblocking.views.UserResponseYesHaloButton;
import com.salesforce.android.sos.ui.nonblocking.views.UserResponseYesHaloButton_Factory;
import com.salesforce.android.sos.ui.nonblocking.views.UserResponseYesHaloButton_MembersInjector;

import de.greenrobot.event.EventBus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Wires the halo views and AgentController from a HaloModule and a HaloActivityModule. Providers
 * wrapped in DoubleCheck hand out one shared instance per component. Every other provider
 * builds a new object on each get(), so each injected view gets fresh child views.
 */
public final class DaggerHaloComponent implements HaloComponent {

  /**
   * Passed as the first argument to the SessionControlHalo, DecisionHalo, CancelSessionHalo and
   * PausedSessionHalo injectors, the slot where every other view injector gets
   * MembersInjectors.noOp().
   */
  private MembersInjector<Halo> haloMembersInjector;

  private Provider<CameraValidator> provideCameraValidatorProvider;

  private Provider<Context> provideContextProvider;

  /**
   * Cached by DoubleCheck, so every view and the AgentController wired by one component share a
   * single EventBus, even though HaloModule.provideUxEventBus builds a new bus on each call.
   */
  private Provider<EventBus> provideUxEventBusProvider;

  private MembersInjector<SessionControlHalo> sessionControlHaloMembersInjector;

  private Provider<SessionControlHalo> sessionControlHaloProvider;

  /**
   * Not wrapped in DoubleCheck, so each get() calls HaloModule.provideHandler again and gets a new
   * Handler bound to the Looper of the thread making the call.
   */
  private Provider<Handler> provideHandlerProvider;

  private MembersInjector<PauseSessionHaloButton> pauseSessionHaloButtonMembersInjector;

  private Provider<PauseSessionHaloButton> pauseSessionHaloButtonProvider;

  private Provider<EndSessionHaloButton> endSessionHaloButtonProvider;

  private MembersInjector<MuteAudioHaloButton> muteAudioHaloButtonMembersInjector;

  private Provider<MuteAudioHaloButton> muteAudioHaloButtonProvider;

  private MembersInjector<SessionControlThreeLayout> sessionControlThreeLayoutMembersInjector;

  private Provider<SessionControlThreeLayout> sessionControlThreeLayoutProvider;

  private Provider<TwoWayVideoHaloButton> twoWayVideoHaloButtonProvider;

  private MembersInjector<SessionControlFourLayout> sessionControlFourLayoutMembersInjector;

  private Provider<SessionControlFourLayout> sessionControlFourLayoutProvider;

  private MembersInjector<UserResponseYesHaloButton> userResponseYesHaloButtonMembersInjector;

  private Provider<UserResponseYesHaloButton> userResponseYesHaloButtonProvider;

  private MembersInjector<UserResponseNoHaloButton> userResponseNoHaloButtonMembersInjector;

  private Provider<UserResponseNoHaloButton> userResponseNoHaloButtonProvider;

  private MembersInjector<DecisionLayout> decisionLayoutMembersInjector;

  private Provider<DecisionLayout> decisionLayoutProvider;

  private MembersInjector<DecisionHalo> decisionHaloMembersInjector;

  private Provider<DecisionHalo> decisionHaloProvider;

  private Provider<CancelSessionHaloButton> cancelSessionHaloButtonProvider;

  private MembersInjector<CancelSessionLayout> cancelSessionLayoutMembersInjector;

  private Provider<CancelSessionLayout> cancelSessionLayoutProvider;

  private MembersInjector<CancelSessionHalo> cancelSessionHaloMembersInjector;

  private Provider<CancelSessionHalo> cancelSessionHaloProvider;

  private MembersInjector<PausedSessionLayout> pausedSessionLayoutMembersInjector;

  private Provider<PausedSessionLayout> pausedSessionLayoutProvider;

  private MembersInjector<PausedSessionHalo> pausedSessionHaloMembersInjector;

  private Provider<PausedSessionHalo> pausedSessionHaloProvider;

  private Provider<AgentVideoHolder> agentVideoHolderProvider;

  private Provider<ConnectingAnimatedHaloView> connectingAnimatedHaloViewProvider;

  private MembersInjector<Status> statusMembersInjector;

  private Provider<Status> statusProvider;

  private MembersInjector<Agent> agentMembersInjector;

  private Provider<Agent> agentProvider;

  /**
   * Uncached, so HaloActivityModule.provideHaloActivitySource runs on every get().
   */
  private Provider<ActivitySource> provideHaloActivitySourceProvider;

  private Provider<ScaleManager> provideScaleManagerProvider;

  /**
   * The only field inject() uses directly; every other field exists to feed into it through the
   * chain of providers and injectors.
   */
  private MembersInjector<AgentController> agentControllerMembersInjector;

  /**
   * Reached only from Builder.build, which has already made sure haloModule is set and
   * haloActivityModule is non-null before initialize reads both.
   */
  private DaggerHaloComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each create call captures the current value of the fields passed to it.
   * A provider must therefore be assigned before any injector or factory that takes it. For
   * example, moving the pauseSessionHaloButtonProvider assignment below
   * sessionControlThreeLayoutMembersInjector would hand that injector a null provider. No module
   * method runs here; values are produced only when a get() call reaches the factories.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck calls the wrapped factory on the first get() and returns that same result
    // afterwards. The cache lives in this component, so calling Builder.build twice yields two
    // components with two separate event buses.
    this.provideUxEventBusProvider =
        DoubleCheck.provider(HaloModule_ProvideUxEventBusFactory.create(builder.haloModule));

    // noOp() fills the supertype slot, as it does for the other non-halo injectors here; the
    // remaining argument is the shared event bus.
    this.haloMembersInjector = Halo_MembersInjector.create(MembersInjectors.noOp(), provideUxEventBusProvider);

    // Cached like the bus. A null validator in HaloModule surfaces only as a NullPointerException
    // from the factory on the first get(), which comes through the SessionControlHalo injector,
    // its sole user here.
    this.provideCameraValidatorProvider =
        DoubleCheck.provider(HaloModule_ProvideCameraValidatorFactory.create(builder.haloModule));

    this.pauseSessionHaloButtonMembersInjector =
        PauseSessionHaloButton_MembersInjector.create(MembersInjectors.noOp(), provideUxEventBusProvider);

    // Each halo, button, status and video view factory below takes this cached context; the layout
    // factories take only their injectors.
    this.provideContextProvider =
        DoubleCheck.provider(HaloModule_ProvideContextFactory.create(builder.haloModule));

    // A plain factory: each get() builds a new button. The three-button, four-button and paused
    // layouts all take this provider, so they never share a PauseSessionHaloButton instance
    // through it.
    this.pauseSessionHaloButtonProvider =
        PauseSessionHaloButton_Factory.create(
            pauseSessionHaloButtonMembersInjector, provideContextProvider);

    this.endSessionHaloButtonProvider =
        EndSessionHaloButton_Factory.create(MembersInjectors.noOp(), provideContextProvider);

    this.muteAudioHaloButtonMembersInjector =
        MuteAudioHaloButton_MembersInjector.create(MembersInjectors.noOp(), provideUxEventBusProvider);

    this.muteAudioHaloButtonProvider =
        MuteAudioHaloButton_Factory.create(
            muteAudioHaloButtonMembersInjector, provideContextProvider);

    // Holds providers rather than buttons, so the buttons it supplies come from the uncached
    // factories above.
    this.sessionControlThreeLayoutMembersInjector =
        SessionControlThreeLayout_MembersInjector.create(
            MembersInjectors.noOp(),
            pauseSessionHaloButtonProvider,
            endSessionHaloButtonProvider,
            muteAudioHaloButtonProvider);

    this.sessionControlThreeLayoutProvider =
        SessionControlThreeLayout_Factory.create(sessionControlThreeLayoutMembersInjector);

    this.twoWayVideoHaloButtonProvider =
        TwoWayVideoHaloButton_Factory.create(MembersInjectors.noOp(), provideContextProvider);

    // Shares the pause, end and mute providers with the three-button layout and adds the two-way
    // video button provider.
    this.sessionControlFourLayoutMembersInjector =
        SessionControlFourLayout_MembersInjector.create(
            MembersInjectors.noOp(),
            twoWayVideoHaloButtonProvider,
            pauseSessionHaloButtonProvider,
            endSessionHaloButtonProvider,
            muteAudioHaloButtonProvider);

    this.sessionControlFourLayoutProvider =
        SessionControlFourLayout_Factory.create(sessionControlFourLayoutMembersInjector);

    // Besides the shared Halo injector and event bus, this is the only place the camera validator
    // is wired, alongside both layout providers.
    this.sessionControlHaloMembersInjector =
        SessionControlHalo_MembersInjector.create(
            haloMembersInjector,
            provideUxEventBusProvider,
            provideCameraValidatorProvider,
            sessionControlThreeLayoutProvider,
            sessionControlFourLayoutProvider);

    this.sessionControlHaloProvider =
        SessionControlHalo_Factory.create(sessionControlHaloMembersInjector, provideContextProvider);

    this.userResponseYesHaloButtonMembersInjector =
        UserResponseYesHaloButton_MembersInjector.create(MembersInjectors.noOp(), provideUxEventBusProvider);

    this.userResponseYesHaloButtonProvider =
        UserResponseYesHaloButton_Factory.create(
            userResponseYesHaloButtonMembersInjector, provideContextProvider);

    this.userResponseNoHaloButtonMembersInjector =
        UserResponseNoHaloButton_MembersInjector.create(MembersInjectors.noOp(), provideUxEventBusProvider);

    this.userResponseNoHaloButtonProvider =
        UserResponseNoHaloButton_Factory.create(
            userResponseNoHaloButtonMembersInjector, provideContextProvider);

    this.decisionLayoutMembersInjector =
        DecisionLayout_MembersInjector.create(
            MembersInjectors.noOp(), userResponseYesHaloButtonProvider, userResponseNoHaloButtonProvider);

    this.decisionLayoutProvider = DecisionLayout_Factory.create(decisionLayoutMembersInjector);

    // DecisionHalo, CancelSessionHalo and PausedSessionHalo follow one pattern: the shared Halo
    // injector plus a provider for their layout, and that layout is in turn built from its button
    // providers.
    this.decisionHaloMembersInjector =
        DecisionHalo_MembersInjector.create(haloMembersInjector, decisionLayoutProvider);

    this.decisionHaloProvider =
        DecisionHalo_Factory.create(decisionHaloMembersInjector, provideContextProvider);

    this.cancelSessionHaloButtonProvider =
        CancelSessionHaloButton_Factory.create(MembersInjectors.noOp(), provideContextProvider);

    this.cancelSessionLayoutMembersInjector =
        CancelSessionLayout_MembersInjector.create(MembersInjectors.noOp(), cancelSessionHaloButtonProvider);

    this.cancelSessionLayoutProvider =
        CancelSessionLayout_Factory.create(cancelSessionLayoutMembersInjector);

    this.cancelSessionHaloMembersInjector =
        CancelSessionHalo_MembersInjector.create(haloMembersInjector, cancelSessionLayoutProvider);

    this.cancelSessionHaloProvider =
        CancelSessionHalo_Factory.create(cancelSessionHaloMembersInjector, provideContextProvider);

    // Reuses the pause and end button providers, the same two the session-control layouts take.
    this.pausedSessionLayoutMembersInjector =
        PausedSessionLayout_MembersInjector.create(
            MembersInjectors.noOp(), pauseSessionHaloButtonProvider, endSessionHaloButtonProvider);

    this.pausedSessionLayoutProvider =
        PausedSessionLayout_Factory.create(pausedSessionLayoutMembersInjector);

    this.pausedSessionHaloMembersInjector =
        PausedSessionHalo_MembersInjector.create(haloMembersInjector, pausedSessionLayoutProvider);

    this.pausedSessionHaloProvider =
        PausedSessionHalo_Factory.create(pausedSessionHaloMembersInjector, provideContextProvider);

    this.agentVideoHolderProvider =
        AgentVideoHolder_Factory.create(MembersInjectors.noOp(), provideContextProvider);

    this.connectingAnimatedHaloViewProvider =
        ConnectingAnimatedHaloView_Factory.create(MembersInjectors.noOp(), provideContextProvider);

    // Placed here because only the Status injector below takes it; the order rule requires only
    // that it come before that injector.
    this.provideHandlerProvider = HaloModule_ProvideHandlerFactory.create(builder.haloModule);

    this.statusMembersInjector =
        Status_MembersInjector.create(MembersInjectors.noOp(), provideUxEventBusProvider, provideHandlerProvider);

    this.statusProvider = Status_Factory.create(statusMembersInjector, provideContextProvider);

    // Gathers the four halos, the video holder, the connecting animation, the status view and the
    // event bus. None of these view providers is cached, so each Agent built by agentProvider gets
    // its own child views, while all of them share the one bus.
    this.agentMembersInjector =
        Agent_MembersInjector.create(
            MembersInjectors.noOp(),
            sessionControlHaloProvider,
            decisionHaloProvider,
            cancelSessionHaloProvider,
            pausedSessionHaloProvider,
            agentVideoHolderProvider,
            connectingAnimatedHaloViewProvider,
            statusProvider,
            provideUxEventBusProvider);

    this.agentProvider = Agent_Factory.create(agentMembersInjector, provideContextProvider);

    // The only value drawn from HaloActivityModule; Builder.build supplies a default module when
    // none was set.
    this.provideHaloActivitySourceProvider =
        HaloActivityModule_ProvideHaloActivitySourceFactory.create(builder.haloActivityModule);

    // As with the validator, a null ScaleManager in HaloModule fails at the first get(), which
    // here happens through AgentController injection.
    this.provideScaleManagerProvider =
        DoubleCheck.provider(HaloModule_ProvideScaleManagerFactory.create(builder.haloModule));

    // Combines the cached bus and scale manager with the uncached Agent and activity source
    // providers.
    this.agentControllerMembersInjector =
        AgentController_MembersInjector.create(
            provideUxEventBusProvider,
            agentProvider,
            provideHaloActivitySourceProvider,
            provideScaleManagerProvider);
  }

  /**
   * Fills the given instance in place and returns that same object, so a caller can inject and use
   * it in one expression.
   */
  @Override
  public AgentController inject(AgentController agentController) {
    agentControllerMembersInjector.injectMembers(agentController);
    return agentController;
  }

  /**
   * Collects the two modules. The setters reject null at once, and build() checks the required
   * module.
   */
  public static final class Builder {

    private HaloModule haloModule;

    private HaloActivityModule haloActivityModule;

    private Builder() {}

    /**
     * Applies the default before the check, so a missing HaloActivityModule never stops the build,
     * while a missing HaloModule throws IllegalStateException.
     */
    public HaloComponent build() {
      if (haloActivityModule == null) {
        this.haloActivityModule = new HaloActivityModule();
      }
      if (haloModule == null) {
        throw new IllegalStateException("haloModule must be set");
      }
      return new DaggerHaloComponent(this);
    }

    /**
     * A null argument throws NullPointerException here rather than later in build(); a second call
     * replaces the earlier module.
     */
    public Builder haloModule(HaloModule haloModule) {
      if (haloModule == null) {
        throw new NullPointerException("haloModule");
      }
      this.haloModule = haloModule;
      return this;
    }

    /**
     * Optional: when it is never called, build() uses new HaloActivityModule().
     */
    public Builder haloActivityModule(HaloActivityModule haloActivityModule) {
      if (haloActivityModule == null) {
        throw new NullPointerException("haloActivityModule");
      }
      this.haloActivityModule = haloActivityModule;
      return this;
    }
  }
}
