/* Stand-in for the IntelliJ platform: a component whose state the IDE saves and loads. */
package com.intellij.openapi.components;

public interface PersistentStateComponent<T> {
    T getState();

    void loadState(T pState);
}
