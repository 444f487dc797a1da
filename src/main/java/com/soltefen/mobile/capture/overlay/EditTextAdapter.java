package com.soltefen.mobile.capture.overlay;

import android.view.View;
import android.widget.EditText;

import com.soltefen.mobile.config.ServiceMetadata;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.exceptions.SoltefenException;
import com.soltefen.mobile.input.adapter.ViewInjector;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.view.ViewInfo;
import com.soltefen.mobile.viewstack.ElementFinder;
import com.soltefen.mobile.viewstack.ViewStack;

/**
 * EditTextAdapter adapts EditText views that are touched, or focused when a native activity is shown.
 */

public class EditTextAdapter extends EventProcessor {
	
	private static final Logger LOG = LogManager.getLogger(EditTextAdapter.class);
	private static final String TAG = EditTextAdapter.class.getSimpleName();
	private ViewInjector textAdapter;
	private final boolean isNativeSdk;
	private ViewStack viewInfo ;

	
	public EditTextAdapter(ElementFinder services, ViewStack viewInfo) {
		super(services);
		this.viewInfo = viewInfo;
		textAdapter = (ViewInjector) services.findById(8);
		final ServiceMetadata serviceMetadata = (ServiceMetadata) services.findById(3);
		// Any sdkType other than "ReactNative", including a missing one, counts as native. The
		// value is fixed when the adapter is built.
		isNativeSdk = !"ReactNative".equals(serviceMetadata.getMetaData("sdkType"));
	}
	
	
	/**
	 * Adapts EditText views on Touch and on native Activity events. It always returns CONTINUE,
	 * whether or not injection succeeded.
	 */
	@Override
	protected final int processEvent(final EventInfo event,Kind triggerMethod) {
		switch (triggerMethod) {
		case Touch:
			ViewInfo viewInfo = event.sampler;
			// we should never reach here since view info is the cause of a touch event..
			if (viewInfo == null) {
				LOG.log('e', "Event trigger is touch and view info is null, unexpected state...");
				throw new SoltefenException("View info for trigger method Touch is null");
			}
			Class viewClass = viewInfo.viewClass;
			// isAssignableFrom also matches EditText subclasses. Other touched views are left as
			// they are.
			if(EditText.class.isAssignableFrom(viewClass)){
				LOG.log('d', "The touch action was preformed on an EditText View!");
				if (textAdapter.inject(event.targetView)) {
					LOG.log('d', "successfully adapted edit text");
				}
			}
			break;
		case Activity:
			if(isNativeSdk){
				// Adapt the view on top of the view stack when a new activity is rendered
				View currentView = this.viewInfo.peekTop().getView();
				if(currentView instanceof  EditText){
					if (textAdapter.inject(currentView)) {
						LOG.log('d', "successfully adapted edit text");
					}
				}
			} else {
				// For React Native the focused view is not adapted on activity events
				LOG.log('d', "Avoid adapting focused view due to startup condition");
			}
			break;
		default:
			break;
		}
		return ProcessResult.CONTINUE;
	}

	
	@Override
	public String toString() {
		return TAG;
	}
}
