/*
 * Registers optional modules by reflection: a first calls j3.i, then tries each module class name
 * in turn. A class that loads and constructs is cast to d2 and passed to c2.b, while a missing
 * class or failed construction is logged and skipped, so one absent module doesn't stop the next.
 */
package flurry.bridge;

import android.content.Context;

import com.flurry.sdk.a2;
import com.flurry.sdk.c2;
import com.flurry.sdk.d2;
import com.flurry.sdk.j3;

/**
 * This class helps register all modules supported by FlurryBridge
 */
public class FlurryBridge implements d2 {

    private static final String TAG = "a";

    private static d2 instantiateModule(String moduleClassName) {
        try {
            Class<?> klass = Class.forName(moduleClassName);
            if (klass != null) {
                c2.b((d2)klass.newInstance());
            }
        }
        catch (NoClassDefFoundError | ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            a2.c(3, TAG, "Cant create register module " + moduleClassName);
        }
        return null;
    }

    @Override
    public void a(Context context) {
        j3.i("flurryBridge", "11.5.1");
        instantiateModule("com.flurry.android.FlurryAdModule");
        instantiateModule("com.flurry.android.ymadlite.YahooAdModule");
    }
}
