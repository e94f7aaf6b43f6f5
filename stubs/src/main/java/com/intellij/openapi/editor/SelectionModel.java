/* Stand-in for the IntelliJ platform: selects and shows a range of an editor's text. */
package com.intellij.openapi.editor;

import javax.swing.JTextArea;

public class SelectionModel {
    private final JTextArea text;

    SelectionModel(JTextArea pText) {
        this.text = pText;
    }

    public void setSelection(int pStartOffset, int pEndOffset) {
        this.text.select(pStartOffset, pEndOffset);
    }
}
