/*
 * Integrates the go-to-source socket listener with IDEA as an application-wide component and
 * settings page. The platform saves and restores the PluginConfig field through getState and
 * loadState, and the settings page edits that same field through one lazily built ConfigPanel.
 * initComponent gives the listener the current config and starts it when enabled. apply copies the panel's
 * config back, stops the listener and restarts it only when the new config is enabled.
 */
package com.tortaria.logmx.gotosource.idea;

import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.lightyosft.logmx.gotosource.business.PluginConfig;
import com.lightyosft.logmx.gotosource.network.SocketListener;
import com.tortaria.logmx.gotosource.idea.ctrl.IDEAGotoSourceManager;
import com.tortaria.logmx.gotosource.idea.gui.ConfigPanel;
import com.tortaria.logmx.gotosource.idea.util.IDEAPluginLogger;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
    name = "LogMXGotoSourceApplicationComponent",
    storages = {
        @Storage(
            id = "LogMXGotoSource",
            file = "$APP_CONFIG$/LogMXGotoSource.xml"
        )
    }
)
public class GotoSourceApplicationContext implements ApplicationComponent, Configurable, PersistentStateComponent<PluginConfig> {
    
    private static final IDEAPluginLogger PLUGIN_LOGGER = new IDEAPluginLogger();
    
    private ConfigPanel configPanel = null;
    // Default used until loadState replaces it; getState hands this very object to the platform
    // for saving, so it must stay non-null.
    private PluginConfig config = new PluginConfig("127.0.0.1", 7789, true);
    
    @NotNull
    public String getComponentName() {
        return "LogMXGotoSource";
    }

    public void initComponent() {
        // Starts the listener with whatever config is held at this point, when it is enabled, as
        // apply does.
        SocketListener socketListener = SocketListener.getInstance(IDEAGotoSourceManager.getInstance(), PLUGIN_LOGGER);
        socketListener.setConfig(this.config);
        if (this.config.isEnabled()) {
            socketListener.start();
        }
    }
    
    public void disposeComponent() {}
    
    /**
     * {@inheritDoc}
     */
    @Override
    @Nullable
    public PluginConfig getState() {
        return this.config;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void loadState(PluginConfig pCfg) {
        // Stores a new PluginConfig built from the loaded one rather than keeping the platform's
        // instance.
        this.config = new PluginConfig(pCfg);
    }

    //implements com.intellij.openapi.options.Configurable interface
    //Required for IntelliJ IDEA to show a configuration panel.

    /** {@inheritDoc} */
    @Nls
    public String getDisplayName() {
        return "LogMX GotoSource";
    }

    /** {@inheritDoc} */
    @Nullable
    public Icon getIcon() {
        return null;//Currently no plugin icon
    }

    @Nullable
    public String getHelpTopic() {
        return null;
    }
    
    /** 
    * {@inheritDoc}
    */
    @Nullable
    public JComponent createComponent() {
        return getConfigPanel();
    }

    /** 
     * {@inheritDoc}
     */
    public void apply() throws ConfigurationException {
        // The panel's config becomes the stored one, and the listener is stopped before setConfig
        // so the new settings take effect on restart.
        PluginConfig panelConfig = getConfigPanel().getConfig();
        // An invalid port leaves the stored config as it was.
        if (panelConfig == null) {
            throw new ConfigurationException("Invalid port value: should be an integer.");
        }
        this.config = panelConfig;
        
        //Restart the listener with the new configuration.
        SocketListener listener = SocketListener.getInstance(IDEAGotoSourceManager.getInstance(), PLUGIN_LOGGER);
        listener.stop();
        listener.setConfig(this.config);
        
        // A disabled config leaves the listener stopped until a later apply enables it.
        if (this.config.isEnabled()) {
            listener.start();
        }
    }

    /** 
     * {@inheritDoc}
     */
    public boolean isModified() {
        // Drives the platform's Apply button: true whenever PluginConfig.equals reports a
        // difference from the panel's values.
        return !this.config.equals(getConfigPanel().getConfig());
    }

    /** 
     * {@inheritDoc}
     */
    public void disposeUIResources() {}

    /** 
     * {@inheritDoc}
     */
    public void reset() {
        getConfigPanel().setConfig(this.config);
    }
    
    // Builds the panel on first use and returns that same instance afterwards, so createComponent,
    // apply, isModified and reset all work on one panel.
    private ConfigPanel getConfigPanel() {
        if (this.configPanel == null) {
            this.configPanel = new ConfigPanel();
        }
        return this.configPanel;
    }
}
