/* Stand-in for the IntelliJ platform: a project's source root, src/main/java when it exists, else the project folder. */
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public class ProjectRootManager {
    private final Project project;

    private ProjectRootManager(Project pProject) {
        this.project = pProject;
    }

    public static ProjectRootManager getInstance(Project pProject) {
        return new ProjectRootManager(pProject);
    }

    public VirtualFile[] getContentSourceRoots() {
        File sources = new File(this.project.getBasePath(), "src/main/java");
        return new VirtualFile[] { new VirtualFile(sources.isDirectory() ? sources : new File(this.project.getBasePath())) };
    }

    public ProjectFileIndex getFileIndex() {
        return new ProjectFileIndex(this.project);
    }
}
