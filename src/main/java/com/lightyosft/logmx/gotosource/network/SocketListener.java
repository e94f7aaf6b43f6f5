/*
 * Listens on a socket for the log viewer's requests, one line per connection:
 * "GOTO <frame>" or "PREVIEW <frame>", where <frame> is a stack-trace element such as
 * a.b.Foo.bar(Foo.java:12). GOTO answers "OK"; PREVIEW answers "OK <line>" or "FAILED -1",
 * then the preview text. Anything else answers "ERROR <reason>".
 */
package com.lightyosft.logmx.gotosource.network;

import com.lightyosft.logmx.gotosource.GotoSourceManager;
import com.lightyosft.logmx.gotosource.business.PluginConfig;
import com.lightyosft.logmx.gotosource.business.SourceLocation;
import com.lightyosft.logmx.gotosource.business.SourcePreview;
import com.lightyosft.logmx.gotosource.util.PluginLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocketListener {

    /** Groups: command, class, method, file name (null when unknown), line (null when unknown). */
    private static final Pattern REQUEST = Pattern.compile(
            "(GOTO|PREVIEW) ([^\\s(]+)\\.([^.\\s(]+)\\((?:Unknown Source|Native Method|([^:)]*)(?::(\\d{1,9}))?)\\)");

    /** How long stop waits for the serving thread, which may itself wait for the event dispatch thread. */
    private static final long STOP_WAIT_MILLIS = 1000;

    private static SocketListener instance = null;

    private final GotoSourceManager manager;
    private final PluginLogger logger;
    private PluginConfig config = null;
    private ServerSocket serverSocket = null;
    private Thread thread = null;

    private SocketListener(GotoSourceManager pManager, PluginLogger pLogger) {
        this.manager = pManager;
        this.logger = pLogger;
    }

    /**
     * Creates the instance on the first call and returns that same one on every later call.
     */
    public static synchronized SocketListener getInstance(GotoSourceManager pManager, PluginLogger pLogger) {
        if (instance == null) {
            instance = new SocketListener(pManager, pLogger);
        }
        return instance;
    }

    /**
     * Sets the address and port used by the next start.
     */
    public synchronized void setConfig(PluginConfig pConfig) {
        this.config = pConfig;
    }

    /**
     * Binds the configured address and serves its connections on a daemon thread; does nothing
     * when already listening.
     */
    public synchronized void start() {
        if (this.serverSocket != null) {
            return;
        }
        String address = this.config.getHostName() + ":" + this.config.getPort();
        try {
            final ServerSocket socket = new ServerSocket(this.config.getPort(), 50,
                    InetAddress.getByName(this.config.getHostName()));
            this.serverSocket = socket;
            this.thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "GotoSource listener");
            this.thread.setDaemon(true);
            this.thread.start();
            this.logger.info("Listening on " + address);
        } catch (IOException e) {
            this.logger.error("Unable to listen on " + address, e);
        }
    }

    /**
     * Closes the socket and waits for the serving thread to end, since the port stays bound until
     * its accept returns; does nothing when not listening.
     */
    public synchronized void stop() {
        if (this.serverSocket == null) {
            return;
        }
        try {
            this.serverSocket.close();
        } catch (IOException e) {
            this.logger.error("Unable to close the listening socket", e);
        }
        try {
            this.thread.join(STOP_WAIT_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        this.serverSocket = null;
    }

    private void serve(ServerSocket pServerSocket) {
        while (!pServerSocket.isClosed()) {
            try (Socket socket = pServerSocket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(answer(in.readLine()));
                out.flush();
            } catch (IOException e) {
                if (!pServerSocket.isClosed()) {
                    this.logger.error("Unable to serve a request", e);
                }
            }
        }
    }

    private String answer(String pRequest) {
        Matcher request = REQUEST.matcher((pRequest == null) ? "" : pRequest);
        if (!request.matches()) {
            this.logger.error("Invalid request: " + pRequest);
            return "ERROR expected GOTO or PREVIEW and a stack frame such as a.b.Foo.bar(Foo.java:12)\n";
        }
        SourceLocation location = new SourceLocation(request.group(2), request.group(3), request.group(4),
                (request.group(5) == null) ? -1 : Integer.parseInt(request.group(5)));
        if (request.group(1).equals("GOTO")) {
            this.manager.goToSourceLocation(location);
            return "OK\n";
        }
        SourcePreview preview = this.manager.previewSourceLocation(location);
        return (preview.isSuccess() ? "OK " : "FAILED ") + preview.getLine() + "\n" + preview.getText();
    }
}
