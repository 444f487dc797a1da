package com.soltefen.mobile.logging;

import android.view.View;

import com.soltefen.mobile.view.ViewWalker;
import com.soltefen.mobile.view.ViewWalkers;

import java.util.Locale;

/**
 * a generic abstract implementation of logger 
 * 
 */
public abstract class AbstractLogger implements Logger {
    
    /**
     * Formatting with a fixed locale keeps numbers in messages the same whatever locale the device
     * uses.
     */
    private final static Locale locale = Locale.US;
    private static boolean enabled;
    
    static {
        // Both assignments set false, so isEnabled always returns false here and log and
        // logWithThrowable return before formatting anything.
        enabled = false;
        try {
            enabled = false;
        } catch (Throwable t) {
            // logging stays disabled
        }
    }
    
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public void log(char level,String format,Object ... args) {
        // The check comes before String.format, so a disabled logger pays no formatting cost.
        if (!isEnabled()) {
            return;
        }
        // A null format is dropped silently, because String.format throws NullPointerException on
        // it.
        if (format != null) {
            logInternal(level,String.format(locale,format, args),null);
        }
    }
    
    
    @Override
    public void logWithThrowable(char level,String format,Throwable t,Object ... args) {
        if (!isEnabled()) {
            return;
        }
        if (format != null) {
            logInternal(level,String.format(locale, format, args),t);
        }
    }
        
    @Override
    public void logViewHierarchy(View view) {
        if (view != null) {
            log('d',"==============");
            log('d', "logging view Hierarchy for view %s", view.getClass().getName());
            final ViewWalker.Visitor viewHierarchyVisitor = new ViewHierarchyVisitor(this);
            ViewWalkers.depthFirst().walk(view, viewHierarchyVisitor);
        } else {
            log('w',"Can't log view Hierarchy for null view");
        }
    }
    
    @Override
    public void logClassHierarchy(Class<?> clazz) {
        if (clazz != null) {
            log('d',"==============");
            StringBuilder builder = new StringBuilder();
            Class clz = clazz;
            // The walk starts at the parent, so clazz itself is not listed. It stops after Object.
            // An interface or Object itself gives an empty chain.
            while ((clz = clz.getSuperclass()) != null) {
                builder.append("-> ").append(clz.getName());
            }
            log('d',"Class %s super classes %s", clazz.getName(), builder.toString());
            log('d',"==============");
        } else {
            log('w',"Can't log class Hierarchy for null class");
        }
    }
    
    /**
     * The base version only asks for the tag and emits nothing. Subclasses override it to produce
     * output.
     */
    protected void logInternal(char level,String logMessage,Throwable t) {
        getTag();
    }

    public abstract String getTag();
    
}
