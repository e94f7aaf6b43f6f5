/*
 * Stand-in for the IntelliJ platform: the IDE start. It opens the project folders given as
 * arguments, creates the application components that each META-INF/plugin.xml on the class path
 * registers, loads their saved state, and opens a window per project whose Settings… menu item
 * shows their settings pages.
 */
package com.intellij.idea;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.WindowManager;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Main {
    private static int openWindows = 0;

    public static void main(String[] pProjectPaths) throws Exception {
        for (String path : pProjectPaths) {
            ProjectManager.getInstance().loadAndOpenProject(path);
        }
        final List<Object> components = loadComponents();
        SwingUtilities.invokeLater(() -> {
            for (Project project : ProjectManager.getInstance().getOpenProjects()) {
                openWindow(project, components);
            }
        });
    }

    /** Creates, loads and initialises the application components of every plugin.xml. */
    @SuppressWarnings("unchecked")
    public static List<Object> loadComponents() throws Exception {
        List<Object> components = new ArrayList<>();
        Enumeration<URL> descriptors = Main.class.getClassLoader().getResources("META-INF/plugin.xml");
        while (descriptors.hasMoreElements()) {
            NodeList classes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(
                    "//application-components/component/implementation-class",
                    new InputSource(descriptors.nextElement().toString()), XPathConstants.NODESET);
            for (int i = 0; i < classes.getLength(); i++) {
                Object component = Class.forName(classes.item(i).getTextContent().trim()).getConstructor().newInstance();
                File storage = storageFile(component);
                if ((storage != null) && storage.exists()) {
                    // State is read here with java.beans.XMLDecoder from a file of its own, unlike
                    // the IntelliJ platform, which keeps a component's state in its own XML format
                    // under the component's name.
                    try (XMLDecoder in = new XMLDecoder(new FileInputStream(storage))) {
                        ((PersistentStateComponent<Object>) component).loadState(in.readObject());
                    }
                }
                ((ApplicationComponent) component).initComponent();
                components.add(component);
            }
        }
        return components;
    }

    /** Shows a settings page; OK applies it when it is modified and saves the component's state. */
    public static void showSettings(Component pParent, Configurable pConfigurable) {
        pConfigurable.reset();
        int answer = JOptionPane.showConfirmDialog(pParent, pConfigurable.createComponent(),
                pConfigurable.getDisplayName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if ((answer != JOptionPane.OK_OPTION) || !pConfigurable.isModified()) {
            return;
        }
        try {
            pConfigurable.apply();
            File storage = storageFile(pConfigurable);
            if (storage != null) {
                try (XMLEncoder out = new XMLEncoder(new FileOutputStream(storage))) {
                    out.writeObject(((PersistentStateComponent<?>) pConfigurable).getState());
                }
            }
        } catch (ConfigurationException | IOException e) {
            // A refused apply closes the page and shows the message in a separate dialog titled
            // with the display name, unlike IntelliJ's settings dialog, which stays open and shows
            // the error inside it.
            JOptionPane.showMessageDialog(pParent, e.getMessage(), pConfigurable.getDisplayName(), JOptionPane.ERROR_MESSAGE);
        }
    }

    private static File storageFile(Object pComponent) {
        State state = pComponent.getClass().getAnnotation(State.class);
        if (!(pComponent instanceof PersistentStateComponent) || (state == null)) {
            return null;
        }
        return new File(state.storages()[0].file().replace("$APP_CONFIG$", PathManager.getConfigPath()));
    }

    private static void openWindow(Project pProject, List<Object> pComponents) {
        JFrame frame = WindowManager.getInstance().getFrame(pProject);
        JMenu menu = new JMenu("File");
        for (Object component : pComponents) {
            if (component instanceof Configurable) {
                JMenuItem item = new JMenuItem("Settings…");
                item.addActionListener(e -> showSettings(frame, (Configurable) component));
                menu.add(item);
            }
        }
        frame.setJMenuBar(new JMenuBar());
        frame.getJMenuBar().add(menu);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent pEvent) {
                if (--openWindows == 0) {
                    for (Object component : pComponents) {
                        ((ApplicationComponent) component).disposeComponent();
                    }
                    System.exit(0);
                }
            }
        });
        openWindows++;
        frame.setVisible(true);
    }
}
