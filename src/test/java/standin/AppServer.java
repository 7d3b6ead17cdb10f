package standin;

import com.obsavel.videoeditor.VideoEditorApplication;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

/** Test helper: the content server's stand-in on a free port of this machine, the app's server switch pointed at it. */
public final class AppServer {

    /** Started on a free port; its address is its base. */
    public static ContentServer onFreePort() throws IOException {
        int port;
        // Port 0 lets the system pick a free port. The socket is closed so the server can bind
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The data folder is resolved against the working directory of the test run.
        ContentServer server = new ContentServer(new File("stubs/server/data"), null);
        server.start(port);
        return server;
    }

    /** Started, with ConfigServer's app server (tempPath while isDebugMode) pointed at it. */
    public static ContentServer start() throws IOException {
        ContentServer server = onFreePort();
        VideoEditorApplication.tempPath = server.base + "/";
        VideoEditorApplication.isDebugMode = true;
        return server;
    }

    public static void stop(ContentServer server) {
        server.stop();
        // tempPath is left as set; the next start() points it at its own server.
        VideoEditorApplication.isDebugMode = false;
    }
}
