/* Stand-in for the IntelliJ platform: one window per project, titled with its name, holding its editor tabs. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

public class WindowManager {
    private static final WindowManager INSTANCE = new WindowManager();
    private final Map<Project, JFrame> frames = new HashMap<Project, JFrame>();

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    public synchronized JFrame getFrame(Project pProject) {
        JFrame frame = this.frames.get(pProject);
        if (frame == null) {
            frame = new JFrame(pProject.getName());
            frame.add(new JTabbedPane());
            frame.setSize(900, 600);
            this.frames.put(pProject, frame);
        }
        return frame;
    }
}
