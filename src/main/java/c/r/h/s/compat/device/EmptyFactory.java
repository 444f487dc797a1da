/*
 * A stateless singleton factory that builds a new ServiceSignupInfoSupplementRepository on each
 * get(), with no dependencies to resolve.
 */
package c.r.h.s.compat.device;

import dagger.internal.Factory;

public final class EmptyFactory implements
		Factory<ServiceSignupInfoSupplementRepository> {

	private static final EmptyFactory INSTANCE = new EmptyFactory();

	public static EmptyFactory getInstance() {
		return INSTANCE;
	}

	@Override
	public ServiceSignupInfoSupplementRepository get() {
		return new ServiceSignupInfoSupplementRepository();
	}
}
