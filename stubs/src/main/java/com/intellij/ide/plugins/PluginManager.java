/* Stand-in for the IntelliJ platform: hands out the IDE's logger. */
package com.intellij.ide.plugins;

import com.intellij.openapi.diagnostic.Logger;

public class PluginManager {
    private static final Logger LOGGER = new Logger();

    public static Logger getLogger() {
        return LOGGER;
    }
}
