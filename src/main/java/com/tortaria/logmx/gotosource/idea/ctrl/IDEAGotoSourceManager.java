/*
 * Resolves a SourceLocation received from outside into files of the projects open in IDEA, then
 * either opens the file with the line selected or returns a text preview. Both public entry points
 * post their work to the Swing event dispatch thread and call findIDEASourceFiles there. That
 * search matches by class and method through the PSI when the file name or line is missing, and
 * otherwise by package directory and file name. goToSourceLocation returns at once and opens every
 * match, while previewSourceLocation blocks its caller until a preview of the first match is
 * built.
 */
package com.tortaria.logmx.gotosource.idea.ctrl;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.PackageIndex;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.lightyosft.logmx.gotosource.GotoSourceManager;
import com.lightyosft.logmx.gotosource.GotoSourceUtils;
import com.lightyosft.logmx.gotosource.business.SourceLocation;
import com.lightyosft.logmx.gotosource.business.SourcePreview;
import com.tortaria.logmx.gotosource.idea.business.IDEASourceLocation;
import com.tortaria.logmx.gotosource.idea.util.IDEAPluginLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class IDEAGotoSourceManager implements GotoSourceManager {

    private static final IDEAPluginLogger PLUGIN_LOGGER = new IDEAPluginLogger();
    private static IDEAGotoSourceManager instance = null;

    private IDEAGotoSourceManager() {
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static IDEAGotoSourceManager getInstance() {
        if (instance == null) {
            instance = new IDEAGotoSourceManager();
        }
        return instance;
    }

    /**
     * Looks up the given location in all open projects.
     */
    private static List<IDEASourceLocation> findIDEASourceFiles(SourceLocation pLocation, boolean pFindAll) {
        ProjectManager projectManager = ProjectManager.getInstance();
        Project[] projects = projectManager.getOpenProjects();
        List<IDEASourceLocation> matches = new ArrayList<IDEASourceLocation>();
        // File search needs both a file name and a non-negative line; a null file name or a line
        // of -1, for example, switches to method search.
        final boolean searchByMethodName = (pLocation.getFileName() == null) || (pLocation.getLineNumber() < 0);

        if (searchByMethodName) {
            // These rewrites change the caller's SourceLocation itself: a constructor's method
            // name becomes the class name from getClazz, and every '$' becomes '.', so Outer$Inner
            // is looked up as Outer.Inner.
            if (pLocation.getMethod().equals("<init>")) {
                //Constructor name is the class name
                pLocation.setMethod(pLocation.getClazz());
            }
            //Replace embedded classes by '.' separators
            //eg. Replace "MainFrame$1" by "MainFrame.1"
            pLocation.setFullyQualifiedClass(pLocation.getFullyQualifiedClass().replaceAll("\\$", "\\."));            
        }
        
        for (Project project : projects) {
            if (searchByMethodName) {
                // allScope lets the class be found in libraries as well as in project sources.
                PsiClass clazz = JavaPsiFacade.getInstance(project).findClass(pLocation.getFullyQualifiedClass(),
                        GlobalSearchScope.allScope(project));

                if (clazz != null) {
                    //TODO: Why false?  Should I use true if the method is too
                    // big to be displayed?
                    PsiMethod[] methods = clazz.findMethodsByName(pLocation.getMethod(), false);
                    // Only the first method with this name is used, so all overloads resolve to
                    // whichever one comes first.
                    if ((methods != null) && (methods.length != 0)) {
                        PsiMethod method = methods[0];
                        Document document = PsiDocumentManager.getInstance(project).getDocument(
                                method.getContainingFile());
                        // Converts the method's text offset into a zero-based document line, the
                        // same convention the file search uses.
                        int lineNb = document.getLineNumber(method.getTextOffset());

                        Location<PsiMethod> psiLoc = PsiLocation.fromPsiElement(method);
                        IDEASourceLocation file = new IDEASourceLocation(project, psiLoc.getModule(),
                                psiLoc.getVirtualFile(), lineNb);
                        matches.add(file);
                        // With pFindAll false, the first hit in any project ends the search.
                        if (!pFindAll) {
                            return matches;
                        }
                    }
                }
            } else {
                //Search by class name, package name and line number
                ProjectRootManager prm = ProjectRootManager.getInstance(project);

                //NOTE: A project can be a multi-module project.  This package index
                // object allows to locate files in packages in all the modules.
                PackageIndex packageIndex = PackageIndex.getInstance(project);
                ProjectFileIndex fileIndex = prm.getFileIndex();
                // Gathers the package's directories across every module of the project, since one
                // package may span several source roots.
                VirtualFile[] dirs = packageIndex.getDirectoriesByPackageName(pLocation.getPackageName(), true);

                for (VirtualFile vf : dirs) {
                    // A null child means this directory lacks the file, so the next directory is
                    // tried.
                    VirtualFile child = vf.findChild(pLocation.getFileName());
                    if (child != null) {
                        IDEASourceLocation file = new IDEASourceLocation(project, fileIndex.getModuleForFile(child),
                                                                   child, pLocation.getLineNumber() - 1);
                        matches.add(file);
                        if (!pFindAll) {
                            // This break ends only the loop over this project's directories; later
                            // projects are still searched and can add matches.
                            break;
                        }
                    }
                }
            }
        }

        // May be empty when nothing matched; both callers treat that as not found.
        return matches;
    }

    /**
     * {@inheritDoc}
     */
    public void goToSourceLocation(final SourceLocation pSrcLoc) {
        //Runs on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A lookup exception is logged and then handled like an empty result, so the user
                // still sees the warning dialog.
                List<IDEASourceLocation> foundLocations = null;
                try {
                    foundLocations = findIDEASourceFiles(pSrcLoc, true);
                } catch (Exception e) {
                    PLUGIN_LOGGER.error("Unable to find location for element:\n" + pSrcLoc.toUserString(), e);
                }

                if ((foundLocations == null) || (foundLocations.size() == 0)) {
                    JOptionPane.showMessageDialog(null, "Unable to find location for element:\n"
                            + pSrcLoc.toUserString(), "Error", JOptionPane.WARNING_MESSAGE);
                    return;
                }

                // Every match is opened, so a class present in two open projects opens two
                // editors.
                for (IDEASourceLocation loc : foundLocations) {
                    FileEditorManager fem = FileEditorManager.getInstance(loc.getProject());
                    OpenFileDescriptor ofd = new OpenFileDescriptor(loc.getProject(), loc.getVirtualFile(), loc.getLineNumber(), 1);
                    goToSource(fem, ofd, loc.getLineNumber());
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public SourcePreview previewSourceLocation(final SourceLocation pSrcLoc) {
        // One-element arrays let the posted Runnable hand back the preview and the finished flag,
        // because the locals it captures must be final.
        final SourcePreview[] preview = new SourcePreview[] { null };
        final boolean[] done = new boolean[] { false };
        // A lock private to this call, so concurrent previews do not wake each other.
        final Object SYNCHRO = new Object();

        //Runs on the event dispatch thread; the caller waits for the result.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                List<IDEASourceLocation> foundLocations = null;
                try {
                    foundLocations = findIDEASourceFiles(pSrcLoc, false);
                } catch (Exception e) {
                    PLUGIN_LOGGER.error("Unable to find location for element:\n" + pSrcLoc.toUserString(), e);
                }

                if ((foundLocations == null) || (foundLocations.size() == 0)) {
                    preview[0] = new SourcePreview(false, "Unable to find \"" + pSrcLoc.toUserString() + "\".", -1);
                } else {
                    // Only the first match is previewed, which is why this search ran with
                    // pFindAll false.
                    IDEASourceLocation loc = foundLocations.get(0);
                    preview[0] = getSourcePreview(loc);
                }

                // The flag is set under the lock before notifyAll, so the waiting thread cannot
                // miss the signal.
                synchronized (SYNCHRO) {
                    done[0] = true;
                    SYNCHRO.notifyAll();
                }
            }
        });

        // The caller must not be the event dispatch thread, because the posted task could not run
        // while this thread waits.
        synchronized (SYNCHRO) {
            // Looping on the flag covers a task that finished before wait was reached, as well as
            // spurious wake-ups.
            while (!done[0]) {
                try {
                    SYNCHRO.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After an interruption the method stops waiting and may return null, because
                    // preview[0] can still be unset.
                    break;
                }
            }
        }

        return preview[0];
    }

    private boolean goToSource(FileEditorManager pFileEditorMgr, final OpenFileDescriptor pOfd, int pLineNumber) {
        // The file is opened with focus even when false is returned next for a negative line; in
        // that case no line is selected.
        Editor editor = pFileEditorMgr.openTextEditor(pOfd, true);

        if (editor == null || pLineNumber < 0) {
            return false;
        }
        
        //Document line numbers are zero-based
        Document doc = editor.getDocument();
        // Line indexes are zero-based, so a 50-line document has a last index of 49.
        final int maxLineNumber = doc.getLineCount() - 1;
        
        if (pLineNumber > maxLineNumber) {
            JOptionPane.showMessageDialog(null, "No such line " + (pLineNumber + 1) + " in this file, going to end of file.",
                    "Error", JOptionPane.WARNING_MESSAGE);
            pLineNumber = maxLineNumber;
        }

        // Selecting from line start to line end highlights the whole target line.
        int startOffset = doc.getLineStartOffset(pLineNumber);
        int endOffset = doc.getLineEndOffset(pLineNumber);
        editor.getSelectionModel().setSelection(startOffset, endOffset);

        // Brings the frame of the file's project to the front so the selected line is visible.
        forceWindowFocus(WindowManager.getInstance().getFrame(pOfd.getProject()));
        return true;
    }

    /**
     * Builds a preview of the source file around the location's line.
     * 
     * @param pLoc the source location to preview.
     * @return the preview, or a failed preview if the file could not be read.
     */
    private SourcePreview getSourcePreview(IDEASourceLocation pLoc) {
        try {
            InputStream fileStream = pLoc.getVirtualFile().getInputStream();
            // Adds one to the stored zero-based index before calling previewFile, so index 9 is
            // passed as 10.
            return GotoSourceUtils.previewFile(fileStream, pLoc.getLineNumber() + 1);
        } catch (Exception e) {
            // Any read failure becomes an unsuccessful preview carrying the exception text, with
            // the same -1 line used for the not-found preview.
            e.printStackTrace();
            return new SourcePreview(false, "Error while reading source file: " + e, -1);
        }
    }

    private static final void forceWindowFocus(JFrame pWindow) {
        /*
         * NOTE: Strangely enough, setting to true, then setting to false is required for the window focus to be forced.
         * If you remove the 2 occurrences of setAlwaysOnTop, then it won't always focus the window
         * the 1st time, but the 2nd time will work!
         */
        //  #1. Set always on top!
        pWindow.setAlwaysOnTop(true);
        pWindow.toFront();
        pWindow.requestFocus();
        pWindow.requestFocusInWindow();
        
        //  #2. Remove always on top!
        pWindow.setAlwaysOnTop(false);
        //  #3. Required, otherwise this won't work the 1st time
        pWindow.toFront();
        pWindow.requestFocus();
        pWindow.requestFocusInWindow();
    }
}
