/*
 * Where the plug-in's library code writes its messages; each IDE supplies its own.
 */
package com.lightyosft.logmx.gotosource.util;

public interface PluginLogger {

    void info(String pString);

    void error(String pString);

    void error(String pString, Throwable pThrowable);
}
