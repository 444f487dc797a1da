/*
 * Corrects touch coordinates for events raised inside dialogs, floating windows and popups, then
 * records the current window size in the device data. For touch events it reads the view stack's
 * current element type. Dialogs and floating windows get their points shifted by half the size
 * difference between the window view and the event view. Popups get the popup's screen origin
 * added. The render resolution is written for every event whose window view is non-null, whatever
 * the trigger.
 */
package com.soltefen.mobile.capture.overlay;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.soltefen.mobile.DeviceData;
import com.soltefen.mobile.event.parcel.EventInfo;
import com.soltefen.mobile.event.parcel.EventTypes.Kind;
import com.soltefen.mobile.events.EventType;
import com.soltefen.mobile.events.TouchInfo;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.JsonUtils;
import com.soltefen.mobile.view.ViewUtils;
import com.soltefen.mobile.viewstack.ElementFinder;
import com.soltefen.mobile.viewstack.ViewStack;
import com.soltefen.mobile.viewstack.ViewStackSource;

/**
 * Touch Location Adjuster is responsible for adjusting the touch locations of events captured
 * in dialogs, floating windows and popups, and for updating the render resolution.
 */
public class TouchLocationAdjuster extends EventProcessor {


    private static final Logger LOG = LogManager.getLogger(TouchLocationAdjuster.class);
    private final ViewStack viewInfo;
    /**
     * Shared device data whose JSON receives the render resolution.
     */
    private final DeviceData renderResolution;

    public TouchLocationAdjuster(final ElementFinder services) {
        super(services);
        this.viewInfo = (ViewStack) services.findById(2);
        renderResolution = (DeviceData) services.findById(13);
    }


    /**
     * Assumes current is centred within root and changes the point in place. Example: a root of
     * 1080 by 1920 and a dialog of 800 by 600 give offsets of 140 and 660, moving (10, 20) to
     * (150, 680).
     */
    private static void adjustTouchPoint(final Point point, final View root, final View current) {
        final int adjustX = (root.getWidth() - current.getWidth()) / 2;
        final int adjustY = ((root.getHeight() / 2) - (current.getHeight() / 2));
        final int updatedX = point.x + adjustX;
        final int updatedY = point.y + adjustY;
        LOG.log('d',"Adjusting touch location from (%d, %d) to (%d, %d)", point.x, point.y, updatedX, updatedY);
        point.x = updatedX;
        point.y = updatedY;
    }

    @Override
    protected final int processEvent(final EventInfo event, final Kind triggerMethod) {
        // Read once, before the switch, so the same window view serves both the adjustment and the
        // render size.
        View view = viewInfo.getWindowView();
        ViewStackSource.ElementType elementType = viewInfo.getCurrentType();
        if (Kind.Touch == triggerMethod) {
            switch (elementType) {
                case FloatingWindow:
                case Dialog:
                    // The window view may be null here. It is checked again later, for the
                    // render size.
                    final View current = event.view;
                    if (current != null && view != null) {
                        adjustTouchPoint(event.downPoint, view, current);
                        if (EventType.isGesture(event.kind)) {
                            TouchInfo touchInfo = event.coordinateSource;
                            TouchInfo prevTouchInfo = event.previousSource;
                            for (int i=0;i < touchInfo.getPointerCount();i ++) {
                                Point pt = touchInfo.getPoint(i);
                                Point pervPt = prevTouchInfo.getPoint(i);
                                if(i > 0) {
                                    adjustTouchPoint(pt, view,current);

                                }
                                adjustTouchPoint(pervPt, view,current);

                            }
                        }
                    }
                    break;
                case Popup:
                    final View popupContent = event.view;
                    if (popupContent == null) {
                        LOG.log('w', "Root view for popup window is null!");
                        break;
                    }
                    // Example: a popup whose content sits at screen (200, 300) turns a down point
                    // of (15, 40) into (215, 340); the origin is also stored as the event
                    // position.
                    final Rect bounds = ViewUtils.getScreenBounds(popupContent);
                    final Point popupPosition = new Point(bounds.left, bounds.top);
                    event.position = popupPosition;
                    Point pt = event.downPoint;
                    pt.x += popupPosition.x;
                    pt.y += popupPosition.y;
                    break;
                default:
                    break;
            }
        }

        if(view == null){
            LOG.log('e',"Cant update render size root view is null");
        } else {
            DeviceData deviceData = renderResolution;
            final int w = view.getWidth();
            final int h = view.getHeight();
        	// The window's current width and height are stored as a point under renderResolution.
        	JsonUtils.putSafely(deviceData.json, "renderResolution", JsonUtils.pointToJson(new Point(w, h)));
    	}
        
        return ProcessResult.CONTINUE;
    }

}
