/*
 * Dagger Android injector for RequesterRequestViewDetailsActivity; its nested Builder receives the
 * activity instance and builds the member injector.
 */
package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.group.ui.RequesterRequestViewDetailsActivity;

import dagger.android.AndroidInjector;

public interface RequesterRequestViewDetailsActivitySubcomponent extends AndroidInjector<RequesterRequestViewDetailsActivity> {
  abstract class Builder extends AndroidInjector.Builder<RequesterRequestViewDetailsActivity> {}
}
