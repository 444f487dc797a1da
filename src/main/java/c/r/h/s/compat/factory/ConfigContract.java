package c.r.h.s.compat.factory;

/**
 * An empty interface with no methods, usable only as a type.
 */
public interface ConfigContract {
}
