/* Stand-in for the IntelliJ platform: where a class is looked up; every scope is the project's source root here. */
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;

public class GlobalSearchScope {
    public static GlobalSearchScope allScope(Project pProject) {
        return new GlobalSearchScope();
    }
}
