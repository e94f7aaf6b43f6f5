/* Stand-in for the IntelliJ platform: finds a package's folders under the source roots. */
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class PackageIndex {
    private final Project project;

    private PackageIndex(Project pProject) {
        this.project = pProject;
    }

    public static PackageIndex getInstance(Project pProject) {
        return new PackageIndex(pProject);
    }

    public VirtualFile[] getDirectoriesByPackageName(String pPackageName, boolean pIncludeLibrarySources) {
        List<VirtualFile> dirs = new ArrayList<VirtualFile>();
        for (VirtualFile root : ProjectRootManager.getInstance(this.project).getContentSourceRoots()) {
            VirtualFile dir = root.findFileByRelativePath(pPackageName.replace('.', '/'));
            if (dir != null) {
                dirs.add(dir);
            }
        }
        return dirs.toArray(new VirtualFile[0]);
    }
}
