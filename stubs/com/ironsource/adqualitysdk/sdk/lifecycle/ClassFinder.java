// Stand-in for the rest of the ironSource ad-quality SDK (an ad service), not the real SDK: finds a class by its full name.
package com.ironsource.adqualitysdk.sdk.lifecycle;

final class ClassFinder {
    static Class find(String className, boolean logErrors) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
