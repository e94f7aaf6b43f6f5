/* Stand-in for the IntelliJ platform: finds a class by name in a project's source root; a.b.Outer.Inner is looked up in a/b/Outer.java. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Arrays;

public class JavaPsiFacade {
    private final Project project;

    private JavaPsiFacade(Project pProject) {
        this.project = pProject;
    }

    public static JavaPsiFacade getInstance(Project pProject) {
        return new JavaPsiFacade(pProject);
    }

    public PsiClass findClass(String pQualifiedName, GlobalSearchScope pScope) {
        String[] names = pQualifiedName.split("\\.");
        for (VirtualFile root : ProjectRootManager.getInstance(this.project).getContentSourceRoots()) {
            for (int i = names.length; i > 0; i--) {
                VirtualFile file = root.findFileByRelativePath(String.join("/", Arrays.copyOf(names, i)) + ".java");
                if (file != null) {
                    return PsiClass.find(new PsiFile(this.project, file), names[names.length - 1]);
                }
            }
        }
        return null;
    }
}
