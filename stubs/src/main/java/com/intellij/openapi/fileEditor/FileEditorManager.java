/* Stand-in for the IntelliJ platform: opens a file as a tab of a text area in its project's window. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.PsiFile;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class FileEditorManager {
    private final Project project;

    private FileEditorManager(Project pProject) {
        this.project = pProject;
    }

    public static FileEditorManager getInstance(Project pProject) {
        return new FileEditorManager(pProject);
    }

    public Editor openTextEditor(OpenFileDescriptor pDescriptor, boolean pFocusEditor) {
        JTabbedPane tabs = (JTabbedPane) WindowManager.getInstance().getFrame(this.project).getContentPane().getComponent(0);
        String path = pDescriptor.getFile().getPath();
        if (tabs.indexOfTab(path) < 0) {
            JTextArea text = new JTextArea(new PsiFile(this.project, pDescriptor.getFile()).getText());
            text.setEditable(false);
            // Keeps the selection shown when the text area does not hold the focus.
            text.setCaret(new DefaultCaret() {
                @Override
                public void setSelectionVisible(boolean pVisible) {
                    super.setSelectionVisible(true);
                }
            });
            tabs.addTab(path, new JScrollPane(text));
        }
        tabs.setSelectedIndex(tabs.indexOfTab(path));
        JTextArea text = (JTextArea) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView();
        if (pFocusEditor) {
            text.requestFocusInWindow();
        }
        return new Editor(text);
    }
}
