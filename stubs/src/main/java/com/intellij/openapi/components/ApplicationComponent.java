/* Stand-in for the IntelliJ platform: a component the IDE creates once at start. */
package com.intellij.openapi.components;

public interface ApplicationComponent {
    void initComponent();

    void disposeComponent();
}
