/* Stand-in for the IntelliJ platform: a text area showing a file. */
package com.intellij.openapi.editor;

import javax.swing.JTextArea;

public class Editor {
    private final JTextArea text;

    public Editor(JTextArea pText) {
        this.text = pText;
    }

    public Document getDocument() {
        return new Document(this.text.getText());
    }

    public SelectionModel getSelectionModel() {
        return new SelectionModel(this.text);
    }
}
