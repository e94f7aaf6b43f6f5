/* Stand-in for the IntelliJ platform: settings that cannot be applied. */
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
    public ConfigurationException(String pMessage) {
        super(pMessage);
    }
}
