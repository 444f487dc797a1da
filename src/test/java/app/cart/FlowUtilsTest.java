package app.cart;

import static org.junit.Assert.assertEquals;

import com.mirodor.flagship.core.model.NAFPage;
import com.mirodor.flagship.core.ui.composition.CloseButtonStyle;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** The close button a NAF page shows: its own undoIcon first, none on a root page, else back. */
public class FlowUtilsTest {

    private static NAFPage page(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return new NAFPage(map);
    }

    @Test
    public void backIconFollowsThePage() {
        assertEquals(CloseButtonStyle.CLOSE, FlowUtils.FlowHelpers.backIconFor(page("undoIcon", "close")));
        assertEquals(CloseButtonStyle.NONE, FlowUtils.FlowHelpers.backIconFor(page("stack", "root")));
        assertEquals(CloseButtonStyle.BACK, FlowUtils.FlowHelpers.backIconFor(page("stack", "push")));
    }
}
