/*
 * Stand-in for the app's two outside hosts, which can't be had here:
 *   - api.myip.com: answers the caller's address and the country from the settings, as the JSON
 *     text Main.getCountry reads (the value after "country").
 *   - app-backend.example/qurc/<visitor>&<version>&<days>&<country>!!<sdk>!!<maker>!!<model>:
 *     answers "&"-separated fields, of which Main.update reads [2] (auto_cor, the Hijri day
 *     correction) and [3] (CLast, the day number on which a 29th is shown as the 30th).
 * One HTTPS server on 127.0.0.1:443 serves both, in a JVM of its own (mvn exec:exec@stub, or the
 * test of the server's answers); the JVM that runs the app is pointed at it with -Djdk.net.hosts.file=stubs/hosts and a
 * trust store holding this server's certificate (see the README). Its settings are read anew from
 * backend.properties (or -Dstub.settings) on every call.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

    static HttpsServer server;

    /** Starts the server; a port already held by another copy of it is left to that copy. */
    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-key.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        int port = Integer.parseInt(System.getProperty("stub.port", "443"));
        try {
            server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (BindException taken) {
            System.out.println("BackendStub: port " + port + " is taken, leaving it to the server there");
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendStub::answer);
        server.start();
    }

    static Properties settings() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("stub.settings", "stubs/backend/backend.properties"))) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return p;
    }

    static void answer(HttpExchange ex) {
        try {
            Properties p = settings();
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            String body;
            int status = 200;
            if (host != null && host.startsWith("api.myip.com")) {
                body = "{\"ip\":\"" + ex.getRemoteAddress().getAddress().getHostAddress() + "\",\"country\":\""
                        + p.getProperty("country", "Notknown") + "\",\"cc\":\"" + p.getProperty("cc", "XX") + "\"}";
            } else if (path.startsWith("/qurc/")) {
                // <visitor>&<version>&<days>&<country>!!<sdk>!!<maker>!!<model>
                String[] visit = path.substring("/qurc/".length()).split("!!")[0].split("&");
                System.out.println("BackendStub: visitor " + visit[0] + ", version " + (visit.length > 1 ? visit[1] : "?")
                        + ", days unreported " + (visit.length > 2 ? visit[2] : "?")
                        + ", country " + (visit.length > 3 ? visit[3] : "?"));
                body = visit[0] + "&" + p.getProperty("version", "") + "&" + p.getProperty("auto_cor", "0") + "&"
                        + p.getProperty("clast", "0");
            } else {
                status = 404;
                body = "not found";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** Runs the server on its own until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        if (server == null) return;
        System.out.println("BackendStub: serving app-backend.example and api.myip.com on 127.0.0.1");
        Thread.currentThread().join();
    }
}
