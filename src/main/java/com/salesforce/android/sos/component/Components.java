package com.salesforce.android.sos.component;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Collect all {@link Component}'s from a given parent class.
 * Note that we only read a single level of Components.  I.e. {@link Component}'s within {@link
 * Component}'s will not be recognized
 */
public class Components {

    /**
     * Get all tracked components from a given parent class.
     * @param parent to scan
     * @return List of {@link Component}
     */
    public static List<Component> getComponents(Object parent) {
        // Only fields declared on the parent's own class are seen, not inherited ones. The JVM
        // gives no fixed order, so setup and teardown order is not guaranteed.
        Field[] fields = parent.getClass().getDeclaredFields();
        final List<Component> components = new ArrayList<>();
        for (Field field : fields) {
            // Matches on the declared field type. A field declared as Object that holds a
            // Component is skipped.
            if (Component.class.isAssignableFrom(field.getType())) {
                boolean originallyAccessible = field.isAccessible();
                field.setAccessible(true);
                try {
                    final Component component = (Component)field.get(parent);
                    if (component != null && component != parent) {
                        // We don't want the parent (this) or any members that are null
                        components.add(component); 
                    }
                } catch (IllegalAccessException e) {
                    // Rethrown unchecked so callers need not declare it.
                    throw new RuntimeException(e);
                }
                // Restores the earlier accessibility flag. This line is not reached if the read
                // throws.
                field.setAccessible(originallyAccessible);
            }
        }
        return components;
    }

    /**
     * Scans the given parent and calls {@link Component#setup()} on all of its {@link Component}'s.
     * @param parent to scan
     */
    public static void setupAll(Object parent) {
        // The fields are scanned again on every call, so teardownAll sees the field values as they
        // are at teardown time.
        for (Component component : getComponents(parent)) {
            component.setup();
        }
    }

    /**
     * Scans the given parent and calls {@link Component#teardown()} on all of its {@link Component}'s.
     * @param parent to scan
     */
    public static void teardownAll(Object parent) {
        for (Component component : getComponents(parent)) {
            component.teardown();
        }
    }
}
