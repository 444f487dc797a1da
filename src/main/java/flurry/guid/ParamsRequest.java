/*
 * Passes its two flags and parameter map straight to the u3 constructor; c returns the u3 result
 * unchanged.
 */
package flurry.guid;

import com.flurry.sdk.u3;

import java.util.Map;

public final class ParamsRequest extends u3 {

    public ParamsRequest(boolean delFile, boolean delDir, Map<String, String> paramMap)
            throws IllegalArgumentException {
        super(delFile, delDir, paramMap);
    }

    @Override
    public final boolean c() {
        return super.c();
    }
}
