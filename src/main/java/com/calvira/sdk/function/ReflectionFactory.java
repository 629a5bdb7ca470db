/*
 * Lets subclasses create an object from a class name through its public no-argument constructor.
 * It logs the message and returns null when the class is missing, not accessible or cannot be
 * instantiated.
 */
package com.calvira.sdk.function;

import com.calvira.sdk.util.logfeedback.LogManager;

public abstract class ReflectionFactory {
    protected Object createInstance(String className) {
        try {
            Class<?> cls = Class.forName(className);
            return cls.newInstance();
        } catch (ClassNotFoundException e) {
            LogManager.getDefaultLogger().e(e.getMessage());
        } catch (IllegalAccessException e) {
            LogManager.getDefaultLogger().e(e.getMessage());
        } catch (InstantiationException e) {
            LogManager.getDefaultLogger().e(e.getMessage());
        }
        return null;
    }
}
