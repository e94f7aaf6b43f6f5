/* Stand-in for the IntelliJ platform: a text and its lines, 0-based, without their line separators. */
package com.intellij.openapi.editor;

public class Document {
    private final String text;

    public Document(String pText) {
        this.text = pText;
    }

    public int getLineCount() {
        return getLineNumber(this.text.length()) + 1;
    }

    public int getLineNumber(int pOffset) {
        int line = 0;
        for (int i = this.text.indexOf('\n'); (i >= 0) && (i < pOffset); i = this.text.indexOf('\n', i + 1)) {
            line++;
        }
        return line;
    }

    public int getLineStartOffset(int pLine) {
        int offset = 0;
        for (int line = 0; line < pLine; line++) {
            offset = this.text.indexOf('\n', offset) + 1;
        }
        return offset;
    }

    public int getLineEndOffset(int pLine) {
        int end = this.text.indexOf('\n', getLineStartOffset(pLine));
        return (end < 0) ? this.text.length() : end;
    }
}
