/*
 * Dagger Android injector for PDFViewerActivity; its Builder takes the activity and builds the
 * injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.ui.PDFViewerActivity;

import dagger.android.AndroidInjector;

public interface PDFViewerActivitySubcomponent extends AndroidInjector<PDFViewerActivity> {
  abstract class Builder extends AndroidInjector.Builder<PDFViewerActivity> {}
}
