/*
 * Value object pairing a project, its module and a source file with a zero-based line index;
 * IDEAGotoSourceManager builds it and reads it back to open an editor or build a preview.
 */
package com.tortaria.logmx.gotosource.idea.business;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Describes a source file.
 *
 */
public class IDEASourceLocation {
    
    private Project project = null;
    private Module module = null;
    private VirtualFile virtualFile = null; 
    private int lineNumber = -1;

    /**
     * Construct the {@link IDEASourceLocation} object describing this source location.
     * 
     * @param pProject The project containing the source file.
     * @param pModule The module that contains this source file
     * @param pVirtualFile The virtual file object describing the source file.
     * @param pLineNumber The line number corresponding to the element to display.
     */
    public IDEASourceLocation(Project pProject, Module pModule, VirtualFile pVirtualFile, int pLineNumber) {
        this.project = pProject;
        // The module may be null when the project's file index finds no module for the file.
        this.module = pModule;
        this.virtualFile = pVirtualFile;
        this.lineNumber = pLineNumber;
    }

    /**
     * @return The module that contains this source file
     */
    public Module getModule() {
        return this.module;
    }

    /**
     * @return The virtual file describing the source file
     */
    public VirtualFile getVirtualFile() {
        return this.virtualFile;
    }

    /**
     * @return The line number describing the element to display.
     */
    public int getLineNumber() {
        return this.lineNumber;
    }

    /**
     * @return The project
     */
    public Project getProject() {
        return this.project;
    }
}
