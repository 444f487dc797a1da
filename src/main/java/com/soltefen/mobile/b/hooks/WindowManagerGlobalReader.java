package com.soltefen.mobile.b.hooks;

import android.os.Build;
import android.view.View;

import com.soltefen.mobile.exceptions.SdkException;
import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;
import com.soltefen.mobile.util.ReflectionHelper;
import com.soltefen.mobile.viewstack.LazyValue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * allows retrieving the windows list by using reflection
 * 
 * 
 * 
 */
public class WindowManagerGlobalReader extends LazyValue<Object> {

    private final static Logger logger = LogManager.getLogger(WindowManagerGlobalReader.class);
    
    private static Method getInstanceMethod;
    private static Field viewsField;
    private static Class<?> decorViewClass;
    private static Field windowField;

    private Iterable<WindowFinder> finders;

    /**
     * Set once the WindowManagerGlobal class is found, even if some members failed to resolve and
     * stayed null. Below API 16 it stays false.
     */
    private static boolean initialized = false;

    /**
     * helper class that allows iterating through a list of views
     * and regards the fact that the actual views list as in a Views[] or List<View>
     */
    final static class ViewIterable implements Iterable<View> {
        
        /**
         * A List is used as given, not copied. An array is wrapped by Arrays.asList as a
         * fixed-size view.
         */
        private List<View> views;
        
        /**
         * Null, or any type other than List or View[], throws SdkException.
         */
        ViewIterable(Object mViews) throws SdkException {
            if (mViews == null) {
                throw new SdkException("mViews can't be null!");
            } else if (mViews instanceof List) {
                views = (List<View>)mViews;
            } else if (mViews instanceof View[]) {
                views = Arrays.asList((View[])mViews);
            } else {
                throw new SdkException(String.format("Expecting either Views [] or List<View>; actual %s",mViews.getClass().getSimpleName()));
            }
        }

        @Override
        public final Iterator<View> iterator() {
            return views.iterator();
        }
    }

    public WindowManagerGlobalReader() {
        // The supplier throws SdkException when static init failed. Invocation failures are logged
        // and yield null.
        super(new LazyValue.ValueSupplier<Object>() {
            @Override
            public final Object supply() throws SdkException {
                ensureInitialized();
                Object windowManagerGlobal = null;
                try {
                    // getInstance is static, hence the null receiver.
                    windowManagerGlobal = getInstanceMethod.invoke(null);
                }  catch (InvocationTargetException e) {
                    logger.log('e',"Invocation target exception when trying to invoke method getInstance for class WindowManagerGlobal");
                } catch (IllegalAccessException e) {
                    logger.log('e',"Illegal access exception when trying to invoke method getInstance for class WindowManagerGlobal");
                } catch (Exception e) {
                    logger.logWithThrowable('e',"General exception when trying to obtain WindowManagerGlobal object",e);
                }
                return windowManagerGlobal;
            }
        });


        // The order matters: the decor-view window finder is tried before the popup finder.
        List<WindowFinder> temp = new ArrayList<WindowFinder>();
        temp.add(new DecorViewWindowFinder(decorViewClass, windowField));
        temp.add(createFinder());
        finders = temp;
    }
    
    static void ensureInitialized() throws SdkException {
        checkInitialized();
    }

    private static WindowFinder createFinder() {
        // On API 28 and below, the popup decor's "this$0" field gives the PopupWindow. On failure
        // or a newer API, PopupDecorFinder returns the decor itself.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            try {
                Class<?> popupDecorView = Class.forName(ReflectionHelper.POPUP_DECOR_VIEW_CLASS);
                Field outerField = popupDecorView.getDeclaredField("this$0");
                outerField.setAccessible(true);
                return new PopupWindowFinder(popupDecorView, outerField);
            } catch (Exception e) {
                logger.logWithThrowable('e',"failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
            }
        }
        return new PopupDecorFinder();
    }

    static {
        // JELLY_BEAN is API 16. Each member lookup fails on its own, so one missing member does
        // not stop the others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                final Class<?> windowManagerGlobal = Class.forName(ReflectionHelper.WINDOW_MANAGER_CLASS);

                try {
                    getInstanceMethod = windowManagerGlobal.getMethod(ReflectionHelper.GET_INSTANCE_METHOD);
                } catch (Exception e) {
                    logger.logWithThrowable('e',"failed to init required fields, it might be related to unsupported sdk or a new untested sdk" , e);
                }

                try {
                    viewsField = windowManagerGlobal.getDeclaredField("mViews");
                    viewsField.setAccessible(true);
                } catch (Exception e) {
                    logger.logWithThrowable('e',"failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
                }

                try {
                    decorViewClass = Class.forName(ReflectionHelper.DECOR_VIEW_CLASS);
                    windowField = decorViewClass.getDeclaredField(ReflectionHelper.WINDOW_FIELD);
                    windowField.setAccessible(true);
                } catch (Exception e) {
                    logger.logWithThrowable('e',"failed to init required fields, it might be related to unsupported sdk or a new untested sdk.", e);
                }
                
                initialized = true;
            } catch (Exception e) {
                logger.logWithThrowable('e',"failed to init required fields, it might be related to unsupported sdk or a new untested sdk." , e);
            }
        }
    }

    private static void checkInitialized() throws SdkException {
        if (!initialized) {
            throw new SdkException("Failed to initialize WindowManagerGlobal reflection fields");
        }
    }
    
    /**
     * Returns null when WindowManagerGlobal holds no views, which differs from an empty list.
     * After an exception, it returns the hosts collected so far.
     */
    public final List<Object> getRootViews(Object windowManagerSingleton) throws SdkException {
        checkInitialized();
        if (windowManagerSingleton == null) {
            throw new SdkException("Expecting windowManagerGlobal not null");
        }
        List<Object> windowHosts = new ArrayList<Object>();
        try {
            Object mViews = viewsField.get(windowManagerSingleton);
            if (mViews == null) {
                logger.log('w',"WindowManagerGlobal does not hold any reference to any root views at this point");
                windowHosts = null;
                return windowHosts;
            }
            for (View view : new ViewIterable(mViews)) {
                logger.log('d',"current root view class %s hash %d", view.getClass(), view.hashCode());
                // The break stops at the first host found. A finder that applies but returns null
                // passes the view to the next finder.
                for (WindowFinder finder : finders) {
                    if (finder.isApplicable(view)) {
                        logger.log('d',"current root view is indeed a window's DecorView");
                        Object windowHost = finder.findHost(view);
                        if (windowHost != null) {
                            windowHosts.add(windowHost);
                            break;
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            logger.log('e',"Illegal access exception when trying to obtain mViews field from WindowManagerGlobal");
        } catch (ClassCastException e) {
            logger.log('e',"ClassCastException when trying to cast mViews field of WindowManagerGlobal to List<View>");
        } catch (Exception e) {
            logger.logWithThrowable('e',"General exception when trying to obtain Active stack window.",e);
        }
        return windowHosts;
    }

}
