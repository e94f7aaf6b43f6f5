/* Stand-in for the IntelliJ platform: a project's one module. */
package com.intellij.openapi.module;

public class Module {
}
