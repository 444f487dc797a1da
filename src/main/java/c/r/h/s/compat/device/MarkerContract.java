package c.r.h.s.compat.device;

/**
 * Has no methods and serves only as a type to implement or refer to.
 */
public interface MarkerContract {

}
