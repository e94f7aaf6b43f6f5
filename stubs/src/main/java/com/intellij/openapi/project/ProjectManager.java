/* Stand-in for the IntelliJ platform: the open projects. */
package com.intellij.openapi.project;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectManager {
    private static final ProjectManager INSTANCE = new ProjectManager();
    private final List<Project> projects = new ArrayList<Project>();

    public static ProjectManager getInstance() {
        return INSTANCE;
    }

    public synchronized Project loadAndOpenProject(String pPath) {
        Project project = new Project(new File(pPath).getAbsoluteFile());
        this.projects.add(project);
        return project;
    }

    public synchronized Project[] getOpenProjects() {
        return this.projects.toArray(new Project[0]);
    }
}
