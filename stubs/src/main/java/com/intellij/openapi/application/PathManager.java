/* Stand-in for the IntelliJ platform: the config folder, from the system property idea.config.path. */
package com.intellij.openapi.application;

import java.io.File;

public class PathManager {
    public static String getConfigPath() {
        File dir = new File(System.getProperty("idea.config.path", System.getProperty("user.home") + "/.ide-standin/config"));
        dir.mkdirs();
        return dir.getPath();
    }
}
