/* Stand-in for the IntelliJ platform: a file to open in a project. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class OpenFileDescriptor {
    private final Project project;
    private final VirtualFile file;

    public OpenFileDescriptor(Project pProject, VirtualFile pFile, int pLine, int pColumn) {
        this.project = pProject;
        this.file = pFile;
    }

    public Project getProject() {
        return this.project;
    }

    public VirtualFile getFile() {
        return this.file;
    }
}
