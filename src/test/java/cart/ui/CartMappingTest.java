/*
 * ModulesSuccessMapper is built around the cart response already on screen and applied to a fresh
 * response. The test checks that the fresh modules are copied into the shown response by
 * reference, and that the mapper returns an InfoSuccess wrapping the fresh response.
 */
package cart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mirodor.flagship.core.model.NAFModule;
import com.mirodor.flagship.core.model.NAFResponse;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;

public class CartMappingTest {

    @Test
    public void refreshedModulesReachTheShownCart() {
        NAFResponse shown = new NAFResponse();
        NAFResponse fresh = new NAFResponse();
        Map<String, NAFModule> modules =
            Collections.singletonMap("summary", new NAFModule(Collections.singletonMap("id", "summary")));
        fresh.setModules(modules);

        CartUiState state = new ModulesSuccessMapper(shown).apply(fresh);

        // assertSame checks that the same map instance is moved across, so any later change to it
        // shows up in both responses.
        assertSame(modules, shown.getModules());
        assertEquals(new CartUiState.InfoSuccess(fresh), state);
    }
}
