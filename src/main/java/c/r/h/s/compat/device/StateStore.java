/*
 * Holds a ServiceSignupInfoSupplement that callers can read, replace through a function from the
 * old value to a new one, or clear.
 */
package c.r.h.s.compat.device;

import com.mirodor.flagship.servicesignup.general.model.ServiceSignupInfoSupplement;

import kotlin.jvm.functions.Function1;

public interface StateStore {

	ServiceSignupInfoSupplement getSettings();

	void update(
			Function1<? super ServiceSignupInfoSupplement,
					ServiceSignupInfoSupplement> updateFunction);

	void clear();
}
