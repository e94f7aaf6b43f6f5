/*
 * Drives the plug-in end to end through the IDE start it is loaded by. setUp writes a small
 * project with Foo.java and Outer.java to a temporary folder, points the config path there and
 * opens the project. Each test saves a PluginConfig with XMLEncoder and loads the components, then
 * sends one-line requests over the socket and checks the answer, the selection shown in the
 * project's window, or the dialogs. The listener is a single shared instance, so it is stopped
 * after each test to free the port. Settings pages run on their own thread because their dialog
 * blocks until the test presses OK.
 */
package com.tortaria.logmx.gotosource.idea;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.wm.WindowManager;
import com.lightyosft.logmx.gotosource.business.PluginConfig;
import com.lightyosft.logmx.gotosource.network.SocketListener;
import com.tortaria.logmx.gotosource.idea.gui.ConfigPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in as the stand-in IDE loads it, on a small project, through its socket and settings page. */
class GotoSourceTest {
    /**
     * The settings page's dialog title, which its error dialog also carries.
     */
    private static final String TITLE = "LogMX GotoSource";
    private static final String BAR = "        System.out.println(\"bar\");";

    /**
     * Static, so all tests share one folder, created before setUp runs.
     */
    @TempDir
    static File dir;
    private static File config;
    private static Project project;
    private static int port;
    private static int otherPort;
    private static Thread settings;

    @BeforeAll
    static void setUp() throws Exception {
        config = new File(dir, "config");
        // Must be set before the components load, so the saved LogMXGotoSource.xml lives in
        // config; badRequestAnswersErrorAndIsLogged also reads idea.log from there.
        System.setProperty("idea.config.path", config.getPath());
        File pkg = new File(dir, "project/src/main/java/a/b");
        pkg.mkdirs();
        Files.write(new File(pkg, "Foo.java").toPath(), String.join("\n", "package a.b;", "", "public class Foo {",
                "    public Foo() {", "        bar();", "    }", "", "    void bar() {", BAR, "    }", "",
                "    void baz() {", "    }", "}").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(pkg, "Outer.java").toPath(), Arrays.asList("package a.b;", "class Outer {",
                "    static class Inner {", "        void run() {", "        }", "    }", "}"));
        project = ProjectManager.getInstance().loadAndOpenProject(new File(dir, "project").getPath());
        // Both sockets bind port 0 while open together, so the two free ports differ.
        try (ServerSocket one = new ServerSocket(0); ServerSocket two = new ServerSocket(0)) {
            port = one.getLocalPort();
            otherPort = two.getLocalPort();
        }
    }

    @AfterEach
    void stopListener() {
        // Returns the instance the loaded component already created; if none exists yet, it
        // creates one that is not listening, and stop does nothing.
        SocketListener.getInstance(null, null).stop();
    }

    @Test
    void startListensOnlyWhenTheSavedConfigIsEnabled() throws Exception {
        // A disabled saved config must leave the port free; loading again with it enabled binds
        // it.
        start(false);
        assertFalse(listening(port));
        start(true);
        assertTrue(listening(port));
    }

    @Test
    void gotoByFileAndLineSelectsThatLine() throws Exception {
        start(true);
        assertEquals("OK\n", send("GOTO a.b.Foo.bar(Foo.java:9)"));
        awaitSelection("Foo.java:" + BAR);
    }

    @Test
    void gotoByClassAndMethodSelectsTheDeclaration() throws Exception {
        start(true);
        // Without a file or line, the declaration is found from the class and method; "<init>"
        // finds the constructor, and Outer$Inner finds the nested class.
        send("GOTO a.b.Foo.bar(Unknown Source)");
        awaitSelection("Foo.java:    void bar() {");
        send("GOTO a.b.Foo.<init>(Unknown Source)");
        awaitSelection("Foo.java:    public Foo() {");
        send("GOTO a.b.Outer$Inner.run(Unknown Source)");
        awaitSelection("Outer.java:        void run() {");
    }

    @Test
    void gotoWarnsWhenTheLineOrTheClassIsMissing() throws Exception {
        start(true);
        send("GOTO a.b.Foo.bar(Foo.java:99)");
        assertEquals("No such line 99 in this file, going to end of file.", pressOk("Error"));
        awaitSelection("Foo.java:}");
        send("GOTO x.y.Missing.run(Missing.java:3)");
        // The message ends with the request's frame as SourceLocation.toUserString writes it.
        assertEquals("Unable to find location for element:\nx.y.Missing.run(Missing.java:3)", pressOk("Error"));
    }

    @Test
    void previewAnswersTheTextAroundTheLine() throws Exception {
        start(true);
        String[] answer = send("PREVIEW a.b.Foo.bar(Foo.java:9)").split("\n");
        assertEquals("OK 5", answer[0]);
        assertEquals(BAR, answer[1 + 5]);
        assertEquals("FAILED -1\nUnable to find \"x.y.Missing.run(Unknown Source)\".",
                send("PREVIEW x.y.Missing.run(Unknown Source)"));
    }

    @Test
    void previewWindowStopsAtTheStartAndEndOfTheFile() throws Exception {
        start(true);
        assertEquals("OK 0\npackage a.b;\n\npublic class Foo {\n    public Foo() {\n        bar();\n    }",
                send("PREVIEW a.b.Foo.Foo(Foo.java:1)"));
        assertEquals("OK 5\n" + BAR + "\n    }\n\n    void baz() {\n    }\n}", send("PREVIEW a.b.Foo.baz(Foo.java:14)"));
    }

    @Test
    void settingsMoveOrStopTheListener() throws Exception {
        GotoSourceApplicationContext context = start(true);
        ConfigPanel panel = openSettings(context);
        // reset has just loaded the saved values into the form, so nothing counts as modified yet.
        assertFalse(context.isModified());
        find(panel, JTextField.class, "" + port).setText("" + otherPort);
        assertTrue(context.isModified());
        pressOk(TITLE);
        // Joining the settings thread waits until apply and the save have finished, before the
        // ports are probed.
        settings.join();
        assertTrue(listening(otherPort));
        assertFalse(listening(port));
        // With null text, find returns the first check box, here the enabled flag.
        find(openSettings(context), JCheckBox.class, null).setSelected(false);
        pressOk(TITLE);
        settings.join();
        assertFalse(listening(otherPort));
    }

    @Test
    void settingsSavedByTheHostAreLoadedOnTheNextStart() throws Exception {
        // Saves otherPort through the settings page, then reloads the components without start,
        // which would overwrite the saved file.
        find(openSettings(start(true)), JTextField.class, "" + port).setText("" + otherPort);
        pressOk(TITLE);
        settings.join();
        SocketListener.getInstance(null, null).stop();
        Main.loadComponents();
        assertTrue(listening(otherPort));
    }

    @Test
    void settingsRefuseABadPort() throws Exception {
        // "80a" is not a number; two dialogs titled Message come first, then the refused apply's
        // message under the page's title, and the listener stays on the old port.
        find(openSettings(start(true)), JTextField.class, "" + port).setText("80a");
        pressOk(TITLE);
        pressOk("Message");
        pressOk("Message");
        assertEquals("Invalid port value: should be an integer.", pressOk(TITLE));
        settings.join();
        assertTrue(listening(port));
    }

    @Test
    void badRequestAnswersErrorAndIsLogged() throws Exception {
        start(true);
        // Not GOTO or PREVIEW, so the pattern fails and the raw line is logged as an error.
        assertTrue(send("HELLO a.b.Foo").startsWith("ERROR "));
        String log = new String(Files.readAllBytes(new File(config, "idea.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("ERROR Invalid request: HELLO a.b.Foo"));
    }

    /** Saves a config as the host does, then loads the plug-in's components through the host's start. */
    private static GotoSourceApplicationContext start(boolean pEnabled) throws Exception {
        // The config folder may not exist yet, since nothing has asked PathManager for it.
        config.mkdirs();
        try (XMLEncoder out = new XMLEncoder(new FileOutputStream(new File(config, "LogMXGotoSource.xml")))) {
            out.writeObject(new PluginConfig("127.0.0.1", port, pEnabled));
        }
        // Casts the first loaded component, which this test expects to be the plug-in's.
        return (GotoSourceApplicationContext) Main.loadComponents().get(0);
    }

    /**
     * Probes by binding the port itself: a failed bind, or any other IOException, counts as
     * listening.
     */
    private static boolean listening(int pPort) {
        try (ServerSocket socket = new ServerSocket(pPort, 1, InetAddress.getByName("127.0.0.1"))) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    private static String send(String pRequest) throws IOException {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            socket.getOutputStream().write((pRequest + "\n").getBytes(StandardCharsets.UTF_8));
            // The "\A" delimiter makes next read until the listener closes the connection after
            // its answer; an empty answer makes next throw NoSuchElementException.
            return new Scanner(socket.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static ConfigPanel openSettings(GotoSourceApplicationContext pContext) throws Exception {
        // showSettings blocks in a modal dialog, so it runs apart; the field keeps the thread for
        // the tests to join.
        settings = new Thread(() -> Main.showSettings(null, pContext));
        settings.start();
        return (ConfigPanel) awaitDialog(TITLE).getMessage();
    }

    /** Waits for the dialog with that title, presses its OK and returns its message. */
    private static Object pressOk(String pTitle) throws Exception {
        JOptionPane pane = awaitDialog(pTitle);
        // Setting the value on the event dispatch thread closes the dialog as a click on OK would,
        // and the blocked show call returns OK_OPTION.
        SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
        return pane.getMessage();
    }

    private static JOptionPane awaitDialog(String pTitle) throws Exception {
        // Up to 100 tries 100 ms apart, about 10 seconds.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && (window instanceof JDialog) && pTitle.equals(((JDialog) window).getTitle())) {
                    // A dialog built by JOptionPane holds the pane as its content pane's only
                    // child.
                    return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No dialog titled " + pTitle);
    }

    /** Waits until the project's window shows the wanted "file name:selected text". */
    private static void awaitSelection(String pExpected) throws Exception {
        // An array, so the lambda run on the event dispatch thread can hand back the text.
        String[] shown = new String[1];
        // Checks once at once, then every 100 ms, up to 50 tries, about 5 seconds; the assertion
        // shows the last text seen.
        for (int i = 0; (i < 50) && !pExpected.equals(shown[0]); i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            SwingUtilities.invokeAndWait(() -> {
                JTabbedPane tabs = (JTabbedPane) WindowManager.getInstance().getFrame(project).getContentPane().getComponent(0);
                if (tabs.getTabCount() == 0) {
                    return;
                }
                JTextArea text = (JTextArea) ((JScrollPane) tabs.getSelectedComponent()).getViewport().getView();
                // The tab title holds the file's path; getName keeps only the file name.
                shown[0] = new File(tabs.getTitleAt(tabs.getSelectedIndex())).getName() + ":" + text.getSelectedText();
            });
        }
        assertEquals(pExpected, shown[0]);
    }

    /** Finds a component of that class, holding that text when one is given. */
    private static <T extends Component> T find(Container pParent, Class<T> pClass, String pText) {
        for (Component child : pParent.getComponents()) {
            // When text is given, a match is cast to JTextField, so text can only be used to look
            // for text fields.
            if (pClass.isInstance(child) && ((pText == null) || pText.equals(((JTextField) child).getText()))) {
                return pClass.cast(child);
            }
            // Searches depth-first, so the first match in component order wins.
            T found = (child instanceof Container) ? find((Container) child, pClass, pText) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
