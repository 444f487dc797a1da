package com.mirodor.flagship.core.di;

import com.mirodor.flagship.core.VmApplication;

/**
 * The application's component. VmApplication builds it through DaggerApplicationComponent's builder
 * and injects itself with it; the activity and fragment injectors it fills serve every screen.
 */
public interface VmApplicationComponent {

  void injectVmApplication(VmApplication application);
}
