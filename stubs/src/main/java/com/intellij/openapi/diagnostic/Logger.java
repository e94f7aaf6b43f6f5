/* Stand-in for the IntelliJ platform: writes timestamped lines to idea.log in the config folder and to stderr. */
package com.intellij.openapi.diagnostic;

import com.intellij.openapi.application.PathManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.time.LocalDateTime;

public class Logger {
    public void info(String pMessage) {
        log("INFO", pMessage, null);
    }

    public void error(String pMessage) {
        log("ERROR", pMessage, null);
    }

    public void error(String pMessage, Throwable pThrowable) {
        log("ERROR", pMessage, pThrowable);
    }

    private synchronized void log(String pLevel, String pMessage, Throwable pThrowable) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        out.println(LocalDateTime.now() + " " + pLevel + " " + pMessage);
        if (pThrowable != null) {
            pThrowable.printStackTrace(out);
        }
        System.err.print(text);
        try (Writer file = new FileWriter(new File(PathManager.getConfigPath(), "idea.log"), true)) {
            file.write(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
