/*
 * Arranges three halo buttons (pause, end session and mute audio) evenly around a circle. After
 * injection has supplied the button providers, buildLayout obtains one button from each provider
 * and gives it a start angle and a sweep.
 */
package com.salesforce.android.sos.ui.nonblocking.views;

import javax.inject.Provider;

public class SessionControlThreeLayout extends HaloButtonLayout {

  public static final float THREE_BUTTONS_SWEEP_ANGLE = 119f;
  /**
   * The starts are 120 degrees apart with a 119-degree sweep, leaving a 1-degree gap: 90.5 plus
   * 119 ends at 209.5, one degree short of 210.5.
   */
  public static final float[] THREE_BUTTONS_SOLID_TOP = new float[] {90.5f, 210.5f, 330.5f};

  Provider<PauseSessionHaloButton> mPauseSessionHaloButtonProvider;
  Provider<EndSessionHaloButton> mEndSessionHaloButtonProvider;
  Provider<MuteAudioHaloButton> mMuteAudioHaloButtonProvider;

  @Override
  void buildLayout() {
    mAngles = THREE_BUTTONS_SOLID_TOP;
    mButtons = new HaloButton[3];

    // The providers are null until the members injector has run, so calling buildLayout before
    // injection throws a NullPointerException here.
    mButtons[0] = mPauseSessionHaloButtonProvider.get();
    mButtons[0].initialize(THREE_BUTTONS_SOLID_TOP[0], THREE_BUTTONS_SWEEP_ANGLE);

    mButtons[1] = mEndSessionHaloButtonProvider.get();
    mButtons[1].initialize(THREE_BUTTONS_SOLID_TOP[1], THREE_BUTTONS_SWEEP_ANGLE);

    mButtons[2] = mMuteAudioHaloButtonProvider.get();
    mButtons[2].initialize(THREE_BUTTONS_SOLID_TOP[2], THREE_BUTTONS_SWEEP_ANGLE);
  }

}
