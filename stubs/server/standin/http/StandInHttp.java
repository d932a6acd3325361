/*
 * Stand-in for the app's HTTP backends (every host the code names), on a free local port. It is also
 * the JVM's HTTP proxy once becomeProxy() runs: plain requests come in proxy form, HTTPS ones as
 * CONNECT tunnels that it answers itself with a certificate for the asked host, signed by its own CA
 * (which becomeProxy() makes the JVM trust). Each part registers its routes in its *Endpoints class.
 */
package standin.http;

import standin.Store;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

public final class StandInHttp {
    private final ServerSocket server;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final Tls tls = new Tls();

    private StandInHttp() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static StandInHttp start(Store store) {
        try {
            StandInHttp http = new StandInHttp();
            for (Endpoints part : new Endpoints[] {new StartEndpoints(), new ImageHostEndpoints(), new WebEndpoints(), new ImEndpoints(),
                    new MediaEndpoints(), new PrivacyEndpoints(), new InspectionEndpoints(), new UpdateEndpoints(),
                    new DeviceEndpoints(), new UiEndpoints()}) {
                part.register(http, store);
            }
            http.workers.execute(http::accept);
            return http;
        } catch (IOException e) {
            throw new IllegalStateException("can't start the HTTP stand-in", e);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The base URL to reach this stand-in directly, e.g. for a setting that takes a host. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /**
     * Adds a route. host: the host it serves, or null for any host; path: exact, or a prefix where it
     * ends in "*"; method: GET, POST ... or null for any.
     */
    public void on(String method, String host, String path, Handler handler) {
        routes.add(new Route(method, host, path, handler));
    }

    public void on(String method, String path, Handler handler) {
        on(method, null, path, handler);
    }

    /** Every request received so far, oldest first. */
    public List<Request> received() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    /** Points the JVM's proxy settings at this stand-in and makes the JVM trust its certificates. */
    public void becomeProxy() {
        tls.trustInThisJvm();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("http.nonProxyHosts", "");
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String tunnelHost = null;
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] start = line.split(" ");
                Map<String, String> headers = readHeaders(in);
                if ("CONNECT".equals(start[0])) {
                    tunnelHost = start[1].split(":")[0];
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    SSLSocket ssl = tls.serverSocket(s, tunnelHost);
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    continue;
                }
                byte[] body = readBody(in, headers);
                Request request = parse(start[0], start[1], tunnelHost, headers, body);
                received.add(request);
                Response response = dispatch(request);
                write(out, response);
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (SocketException ignored) {
            // the client went away
        } catch (IOException e) {
            System.err.println("standin-http: " + e);
        }
    }

    private Response dispatch(Request request) {
        for (Route route : routes) {
            if (route.matches(request)) {
                try {
                    return route.handler.handle(request);
                } catch (Exception e) {
                    e.printStackTrace();
                    return Response.status(500, String.valueOf(e));
                }
            }
        }
        System.err.println("standin-http: no route for " + request);
        return Response.status(404, "no stand-in route for " + request);
    }

    private static Request parse(String method, String target, String tunnelHost, Map<String, String> headers, byte[] body) {
        String host = tunnelHost;
        String rest = target;
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            rest = slash < 0 ? "/" : target.substring(slash);
        }
        if (host == null) {
            host = headers.getOrDefault("host", "");
        }
        host = host.split(":")[0];
        int q = rest.indexOf('?');
        String path = q < 0 ? rest : rest.substring(0, q);
        Map<String, String> query = Request.decode(q < 0 ? "" : rest.substring(q + 1));
        return new Request(method, host, path, query, headers, body);
    }

    private static void write(OutputStream out, Response response) throws IOException {
        String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                + "Date: " + java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC)) + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(response.body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16);
                if (size == 0) {
                    readHeaders(in);
                    return body.toByteArray();
                }
                body.write(in.readNBytes(size));
                readLine(in);
            }
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length));
    }

    private static final class Route {
        final String method;
        final String host;
        final String path;
        final Handler handler;

        Route(String method, String host, String path, Handler handler) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.handler = handler;
        }

        boolean matches(Request request) {
            if (method != null && !method.equalsIgnoreCase(request.method)) {
                return false;
            }
            if (host != null && !host.equalsIgnoreCase(request.host)) {
                return false;
            }
            return path.endsWith("*") ? request.path.startsWith(path.substring(0, path.length() - 1)) : path.equals(request.path);
        }
    }
}
