/*
 * Declares no members, so code can refer to it only as a type.
 */
package c.r.h.s.compat.api;

public interface CompatibilityContract {

}
