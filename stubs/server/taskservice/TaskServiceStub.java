/*
 * Stand-in for the task service (https://task.service.example), a server that can't be had here:
 * an HTTPS server on this machine that answers GET /v1/setting with the JSON it is given. The
 * build makes its certificate and maps the host name to 127.0.0.1 (see pom.xml).
 */
package taskservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;

public class TaskServiceStub {
    private static HttpsServer server;
    private static volatile String setting;
    private static final AtomicInteger settingRequests = new AtomicInteger();
    /** While a caller holds it, answers wait, as over a slow network. */
    public static final ReentrantLock answers = new ReentrantLock();

    /**
     * Answers /v1/setting with json from now on, starting the server on 127.0.0.1:443 at the first
     * call. Its key is the one in the JVM's javax.net.ssl.keyStore.
     */
    public static synchronized void serveSetting(String json) throws Exception {
        setting = json;
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/v1/setting", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answers.lock();
                answers.unlock();
                byte[] body = setting.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                settingRequests.incrementAndGet();
            }
        });
        server.start();
    }

    public static int settingRequests() {
        return settingRequests.get();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
