package analytics;

import analytics.core.ParamBundle;

/**
 * Params handed along with an analytics event.
 */
public abstract class EventParams extends ParamBundle {
}
