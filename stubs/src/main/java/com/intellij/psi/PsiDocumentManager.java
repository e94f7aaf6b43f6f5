/* Stand-in for the IntelliJ platform: the document of a source file's text. */
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

public class PsiDocumentManager {
    public static PsiDocumentManager getInstance(Project pProject) {
        return new PsiDocumentManager();
    }

    public Document getDocument(PsiFile pFile) {
        return new Document(pFile.getText());
    }
}
