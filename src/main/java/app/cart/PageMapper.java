/*
 * Builds a T from a raw map together with its NAFPage.
 */
package app.cart;

import com.mirodor.flagship.core.model.NAFPage;

import java.util.Map;

public interface PageMapper<T> {
    T fromMap(Map<?, ?> map, NAFPage page);
}
