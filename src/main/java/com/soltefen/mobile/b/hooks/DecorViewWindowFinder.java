package com.soltefen.mobile.b.hooks;

import android.view.View;
import android.view.Window;

import com.soltefen.mobile.logging.LogManager;
import com.soltefen.mobile.logging.Logger;

import java.lang.reflect.Field;

/**
 * Gets a Window from a decor view by reading the field that refers to its outer window.
 */
public class DecorViewWindowFinder implements WindowFinder {

    private final static Logger logger = LogManager.getLogger(DecorViewWindowFinder.class);

    private final Class<?> ownerClass;
    private final Field outerField;

    public DecorViewWindowFinder(Class<?> decorClass, Field outer) {
        ownerClass = decorClass;
        outerField = outer;
    }

    /**
     * Every failure is logged and turned into null, so getRootViews goes on to the next finder for
     * that view.
     */
    private Window findWindow(View view) {
        try {
            return (Window)outerField.get(view);
        } catch (IllegalAccessException e) {
            logger.log('e',"Illegal access exception when trying to obtain outer window class from it's internal class member DecorView");
        } catch (ClassCastException e) {
            logger.log('e', "ClassCastException when trying to cast outer window class obtain view DecorView this$0 field to Window");
        } catch (Exception e) {
            logger.logWithThrowable('e',"General exception when trying to obtain outer window class from DecorView",e);
        }
        logger.log('w',"Failed to obtain window from decorView");
        return null;
    }

    @Override
    public final boolean isApplicable(View view) {
        // Subclasses of the owner class also qualify.
        return ownerClass.isAssignableFrom(view.getClass());
    }

    @Override
    public final Object findHost(View view) {
        return findWindow(view);
    }
}
