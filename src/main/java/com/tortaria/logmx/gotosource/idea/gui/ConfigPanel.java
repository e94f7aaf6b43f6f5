/*
 * Builds a Swing settings form with an enable checkbox, host and port fields, a description and a
 * clickable link, and converts between that form and a PluginConfig. setConfig copies a config
 * into the three input fields, and getConfig reads them back, parsing the port and returning null
 * after a message dialog when parsing fails. Those three fields are the only state the constructor
 * and both methods share. Clicking the link opens the info page in the system browser, and any
 * failure is shown in an error dialog.
 */
package com.tortaria.logmx.gotosource.idea.gui;

import com.lightyosft.logmx.gotosource.business.PluginConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.net.URL;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ConfigPanel
  extends JPanel
{

  /**
   * Ten columns sets only the preferred width of the host and port fields.
   */
  private JTextField txtHost = new JTextField(10);
  private JTextField txtPort = new JTextField(10);
  private JCheckBox chkEnable = new JCheckBox("");

  /**
   * The label text and the click handler both use this constant, so the address shown is the
   * address opened.
   */
  private final static String PLUGIN_INFO_URL =
      "http://www.ide-tools.example/ide-plugins#intellij-idea";

  public ConfigPanel() {
    super(new BorderLayout());

    JLabel lblTitle = new JLabel("LogMX GotoSource");
    Font stdFont = lblTitle.getFont();
    // Bold and two points above the default label font, so a 12pt default becomes 14pt bold.
    lblTitle.setFont(stdFont.deriveFont(Font.BOLD)
        .deriveFont(stdFont.getSize() + 2f));

    lblTitle.setIcon(new ImageIcon(getClass()
        .getResource("/images/logmx_logo_32x32.png")));

    lblTitle.setBorder(new EmptyBorder(0, 0, 20, 0));

    JLabel lblHost = new JLabel("Listen on address:");
    JLabel lblPort = new JLabel("Listen on port:");
    JLabel lblEnable = new JLabel("Enable plugin:");

    lblHost.setHorizontalAlignment(SwingConstants.RIGHT);
    lblPort.setHorizontalAlignment(SwingConstants.RIGHT);
    lblEnable.setHorizontalAlignment(SwingConstants.RIGHT);

    JTextArea txtInfo = new JTextArea();
    txtInfo.setText("This plugin \"LogMX GotoSource\" allows LogMX (log analyzer tool) "
        + "to communicate with IntelliJ IDEA in order to open Java source files "
        + "directly from LogMX: when LogMX detects a Java stack trace in a log "
        + "entry, it creates a link for each stack trace line so that when this "
        + "link is clicked, running instance of IntelliJ IDEA opens the "
        + "corresponding stack trace Java element at the right line. "
        + "Also, simply hovering this link with the mouse will show "
        + "the source directly from LogMX. "
        + "To get more information on how to install/configure/use this plug-in, "
        + "please read:");
    txtInfo.setEditable(false);
    // Not editable, transparent and word-wrapped, so the text reads like a multi-line label in the
    // label font.
    txtInfo.setOpaque(false);
    txtInfo.setLineWrap(true);
    txtInfo.setWrapStyleWord(true);
    txtInfo.setFont(lblHost.getFont());
    txtInfo.setBorder(new EmptyBorder(20, 0, 0, 0));

    final JLabel lblLink = new JLabel(PLUGIN_INFO_URL);
    lblLink.setForeground(Color.BLUE);
    lblLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    stdFont = lblLink.getFont();
    // Copies the font's attributes and adds underline, which together with blue text and a hand
    // cursor gives the usual hyperlink look.
    Map attributes = stdFont.getAttributes();
    attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
    lblLink.setFont(stdFont.deriveFont(attributes));
    lblLink.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        // Desktop.browse can throw on platforms without browsing support or on I/O errors, so
        // every Exception is caught and reported.
        try {
          Desktop.getDesktop().browse(
              new URL(PLUGIN_INFO_URL).toURI());
        }
        catch (Exception ex) {
          String errMsg = ex.getMessage();
          JOptionPane.showMessageDialog(null,
              "Unable to open URL [" + PLUGIN_INFO_URL + "]:\n["
                  + ex.getClass().getSimpleName() + "] - "
                  + (errMsg != null && errMsg.length() > 0 ? errMsg :
                      "(no error message supplied)"),
              "Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });

    // Row 0 holds the title across two columns, rows 1 to 3 pair right-aligned labels in column 0
    // with left-aligned inputs in column 1, and rows 4 and 5 span both columns.
    JPanel cfgPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(4, 4, 4, 4);
    gbc.gridwidth = 2;
    gbc.weightx = 50;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    cfgPanel.add(lblTitle, gbc);
    // The same constraints object is reused, so every setting stays in force until changed here.
    gbc.gridwidth = 1;
    gbc.weightx = 0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.gridy = 1;
    cfgPanel.add(lblEnable, gbc);
    gbc.gridy = 2;
    cfgPanel.add(lblHost, gbc);
    gbc.gridy = 3;
    cfgPanel.add(lblPort, gbc);
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 50;
    gbc.gridx = 1;
    gbc.gridy = 1;
    cfgPanel.add(chkEnable, gbc);
    gbc.gridy = 2;
    cfgPanel.add(txtHost, gbc);
    gbc.gridy = 3;
    cfgPanel.add(txtPort, gbc);
    gbc.gridx = 0;
    gbc.gridwidth = 2;
    gbc.weightx = 50;
    // No bottom inset, which keeps the description close to the link below it.
    gbc.insets = new Insets(4, 4, 0, 4);
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.gridy = 4;
    cfgPanel.add(txtInfo, gbc);
    gbc.insets = new Insets(0, 4, 0, 4);
    gbc.gridy = 5;
    cfgPanel.add(lblLink, gbc);
    // NORTH keeps the form at its preferred height at the top instead of stretching it.
    add(cfgPanel, BorderLayout.NORTH);
  }

  // Returns null (after telling the user) when the port is not an integer
  public PluginConfig getConfig() {
    int port = 0;
    try {
      // For example, "8080" parses to 8080, while "", " 8080" or "80a" throw and lead to the null
      // return.
      port = Integer.parseInt(txtPort.getText());
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Invalid port value "
          + "\"" + txtPort.getText() + "\": should be an integer.");
      return null;
    }
    // The host text is passed on exactly as typed.
    return new PluginConfig(
        txtHost.getText(), port, chkEnable.isSelected());
  }

  /**
   * Requires a non-null config; the port is written back as plain decimal text.
   */
  public void setConfig(PluginConfig pConfig) {
    chkEnable.setSelected(pConfig.isEnabled());
    txtHost.setText(pConfig.getHostName());
    txtPort.setText(Integer.toString(pConfig.getPort()));
  }

}
