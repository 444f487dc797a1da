/*
 * Abstract base whose one method turns a string-keyed map into a T.
 */
package app.factory;

import java.util.Map;

public abstract class MappedProvider<T> {
    public abstract T apply(Map<String, ? extends Object> param);
}
