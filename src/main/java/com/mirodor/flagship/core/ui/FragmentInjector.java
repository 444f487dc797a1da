/*
 * Static setters that each write one field of a FragmentContainer without checks, so a null
 * argument is stored as null and a repeated call overwrites the earlier value. The fields are
 * assigned directly from another class, so they cannot be private in FragmentContainer. The
 * setters may be called in any order.
 */
package com.mirodor.flagship.core.ui;

import android.net.ConnectivityManager;

import app.auth.activation.BiometricHelper;

import app.preferences.store.SessionTimeoutChecker;

import com.mirodor.flagship.core.auth.SignOutManager;

import com.mirodor.flagship.core.environment.loader.ServiceConfig;

import com.mirodor.flagship.core.swrve.EngagementListener;

import com.mirodor.flagship.salesforce.ui.KnowledgeArticleView;

import dagger.Lazy;

/**
 * Injects dependencies into {@link FragmentContainer}.
 */
public final class FragmentInjector {

  public static void injectBiometricHelper(FragmentContainer container, BiometricHelper biometricHelper) {
    container.biometricHelper = biometricHelper;
  }

  public static void injectConnectivityManager(FragmentContainer container, ConnectivityManager connectivityManager) {
    container.connectivityManager = connectivityManager;
  }

  public static void injectServiceConfig(FragmentContainer container, ServiceConfig serviceConfig) {
    container.serviceConfig = serviceConfig;
  }

  /**
   * Stores the Lazy wrapper itself, so no SessionTimeoutChecker is obtained here; the container
   * gets one only when it calls the wrapper's get().
   */
  public static void injectSessionTimeoutChecker(FragmentContainer container, Lazy<SessionTimeoutChecker> sessionTimeoutChecker) {
    container.sessionTimeoutChecker = sessionTimeoutChecker;
  }

  public static void injectKnowledgeArticleView(FragmentContainer container, KnowledgeArticleView knowledgeArticleView) {
    container.knowledgeArticleView = knowledgeArticleView;
  }

  /**
   * As with the session timeout checker, the SignOutManager stays behind its Lazy until it is
   * first used.
   */
  public static void injectSignOutManager(FragmentContainer container, Lazy<SignOutManager> signOutManager) {
    container.signOutManager = signOutManager;
  }

  public static void injectEngagementListener(FragmentContainer container, EngagementListener engagementListener) {
    container.engagementListener = engagementListener;
  }
}
