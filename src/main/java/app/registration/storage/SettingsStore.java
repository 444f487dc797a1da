package app.registration.storage;

import app.registration.model.RegistrationInfo;

import kotlin.jvm.functions.Function1;

public interface SettingsStore {

  /**
   * @return the persisted registration info.
   */
  RegistrationInfo getSettings();

  /**
   * Updates the persisted registration info with the given function
   * applied to the stored value.
   */
  void update(Function1<? super RegistrationInfo, RegistrationInfo> block);

  /**
   * Clears the persisted registration info.
   */
  void clear(boolean notify);

  final class DefaultImpls {
    /**
     * Fills in an omitted notify argument. If mask bit 1 is set, notify was left out and becomes
     * false.
     */
    public static void clearWithDefaults(SettingsStore settingsStore, boolean notify,
        int mask, Object handler) {
      if ((mask & 1) != 0) {
        notify = false;
      }
      // A non-null handler throws UnsupportedOperationException instead of calling clear.
      if (handler == null) {
        settingsStore.clear(notify);
        return;
      }
      throw new UnsupportedOperationException(
          "Super calls with default arguments not supported in this target, function: clear");
    }
  }
}
