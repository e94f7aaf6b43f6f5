/* Stand-in for the IntelliJ platform: where an element lies. */
package com.intellij.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public interface Location<E> {
    Module getModule();

    VirtualFile getVirtualFile();
}
