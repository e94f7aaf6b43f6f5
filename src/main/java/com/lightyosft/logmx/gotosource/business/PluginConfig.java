/*
 * The plug-in's settings: the address and port the listener binds, and whether it runs. A bean, so
 * that the IDE can save and load it.
 */
package com.lightyosft.logmx.gotosource.business;

import java.util.Objects;

/**
 * Holds the listener's settings as a plain bean, so that a Swing form and
 * java.beans.XMLEncoder/XMLDecoder can read and write each field through its getter and setter.
 */
public class PluginConfig {

    private String hostName;
    private int port;
    private boolean enabled;

    /**
     * XMLDecoder needs this public no-argument constructor: it builds the bean empty, then calls
     * the setters, so hostName stays null until it is set.
     */
    public PluginConfig() {
    }

    public PluginConfig(String pHostName, int pPort, boolean pEnabled) {
        this.hostName = pHostName;
        this.port = pPort;
        this.enabled = pEnabled;
    }

    /**
     * Copies all three fields; a null pConfig throws NullPointerException when its fields are
     * read.
     */
    public PluginConfig(PluginConfig pConfig) {
        this(pConfig.hostName, pConfig.port, pConfig.enabled);
    }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(String pHostName) {
        this.hostName = pHostName;
    }

    public int getPort() {
        return this.port;
    }

    public void setPort(int pPort) {
        this.port = pPort;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean pEnabled) {
        this.enabled = pEnabled;
    }

    @Override
    public boolean equals(Object pOther) {
        // instanceof is false for null, so equals(null) gives false.
        if (!(pOther instanceof PluginConfig)) {
            return false;
        }
        PluginConfig other = (PluginConfig) pOther;
        // Objects.equals lets two configs with null host names compare equal.
        return Objects.equals(this.hostName, other.hostName) && (this.port == other.port) && (this.enabled == other.enabled);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(this.hostName, this.port, this.enabled);
    }
}
