/* Stand-in for the IntelliJ platform: the location of a method. */
package com.intellij.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiMethod;

/**
 * This stub takes only methods, unlike the IntelliJ platform, whose PsiLocation accepts any
 * PsiElement.
 */
public class PsiLocation<E extends PsiMethod> implements Location<E> {
    private final E element;

    private PsiLocation(E pElement) {
        this.element = pElement;
    }

    public static <T extends PsiMethod> Location<T> fromPsiElement(T pElement) {
        return new PsiLocation<T>(pElement);
    }

    public Module getModule() {
        return ProjectRootManager.getInstance(this.element.getProject()).getFileIndex().getModuleForFile(getVirtualFile());
    }

    public VirtualFile getVirtualFile() {
        return this.element.getContainingFile().getVirtualFile();
    }
}
