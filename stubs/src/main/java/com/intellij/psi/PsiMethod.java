/* Stand-in for the IntelliJ platform: a method declared in a source file, at the offset of its name. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class PsiMethod {
    private final PsiFile file;
    private final int offset;

    PsiMethod(PsiFile pFile, int pOffset) {
        this.file = pFile;
        this.offset = pOffset;
    }

    public Project getProject() {
        return this.file.getProject();
    }

    public PsiFile getContainingFile() {
        return this.file;
    }

    public int getTextOffset() {
        return this.offset;
    }
}
