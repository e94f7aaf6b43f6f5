/* Stand-in for the IntelliJ platform: an open project, a folder given to the start. */
package com.intellij.openapi.project;

import com.intellij.openapi.module.Module;

import java.io.File;

public class Project {
    private final File baseDir;
    private final Module module = new Module();

    public Project(File pBaseDir) {
        this.baseDir = pBaseDir;
    }

    public String getName() {
        return this.baseDir.getName();
    }

    public String getBasePath() {
        return this.baseDir.getPath();
    }

    public Module getModule() {
        return this.module;
    }
}
