/*
 * An empty interface with no methods, usable only as a type.
 */
package c.r.h.s.compat.api;

public interface CompatibilityCallbacks {

}
