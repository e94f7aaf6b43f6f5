/* Stand-in for the IntelliJ platform: a class declared in a source file, found in its text from its declaration to its closing brace. */
package com.intellij.psi;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PsiClass {
    private final PsiFile file;
    private final String text;
    private final int start;
    private final int end;

    private PsiClass(PsiFile pFile, String pText, int pStart, int pEnd) {
        this.file = pFile;
        this.text = pText;
        this.start = pStart;
        this.end = pEnd;
    }

    /** The class named pName in pFile, or null when the file declares none. */
    static PsiClass find(PsiFile pFile, String pName) {
        String text = pFile.getText();
        Matcher declaration = Pattern.compile("\\b(class|interface|enum)\\s+" + Pattern.quote(pName) + "\\b[^{]*\\{").matcher(text);
        if (!declaration.find()) {
            return null;
        }
        int end = declaration.end();
        for (int depth = 1; (depth > 0) && (end < text.length()); end++) {
            char c = text.charAt(end);
            depth += (c == '{') ? 1 : (c == '}') ? -1 : 0;
        }
        return new PsiClass(pFile, text, declaration.start(), end);
    }

    /** The declarations of that name in the class's text, a constructor being named as its class. */
    public PsiMethod[] findMethodsByName(String pName, boolean pCheckBases) {
        List<PsiMethod> methods = new ArrayList<PsiMethod>();
        Matcher declaration = Pattern.compile("(?<!new\\s)\\b" + Pattern.quote(pName) + "\\s*\\([^()]*\\)\\s*(throws[^{;]*)?\\{")
                .matcher(this.text).region(this.start, this.end);
        while (declaration.find()) {
            methods.add(new PsiMethod(this.file, declaration.start()));
        }
        return methods.toArray(new PsiMethod[0]);
    }
}
