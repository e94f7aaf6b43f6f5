/*
 * Forwards the plugin's info and error messages, with an optional throwable, to the IntelliJ
 * plugin logger.
 */
package com.tortaria.logmx.gotosource.idea.util;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.diagnostic.Logger;
import com.lightyosft.logmx.gotosource.util.PluginLogger;

public class IDEAPluginLogger
  implements PluginLogger
{

  /**
   * Obtained once when the class loads and shared by every instance.
   */
  private static final Logger LOGGER =
          PluginManager.getLogger();

  public void info(String pString) {
    LOGGER.info(pString);
  }

  public void error(String pString) {
    LOGGER.error(pString);
  }

  public void error(String pString, Throwable pThrowable) {
    LOGGER.error(pString, pThrowable);
  }


}
