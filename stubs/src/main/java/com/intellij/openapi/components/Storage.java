/* Stand-in for the IntelliJ platform: the file a state is saved in; $APP_CONFIG$ is the config folder. */
package com.intellij.openapi.components;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Storage {
    String id();

    String file();
}
