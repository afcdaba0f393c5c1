package com.uc108.backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for every backend the app calls (the maker's servers, which can't be had): one
 * in-process HTTP/1.1 server on the loopback address, on each port the app's release URLs name,
 * picking the service by the Host header. The JVM's hosts file (target/hosts, made by
 * tools/make-hosts.sh) sends the app's host names to 127.0.0.1. Port 443 speaks TLS with the
 * self-signed certificate of tools/make-keystore.sh, which the test JVM trusts (see tlsFactory).
 *
 * <p>It speaks HTTP on plain JDK sockets rather than com.sun.net.httpserver, which can't serve
 * this app: it refuses the request target "//api/..." (400) that the app's Uri.Builder makes for
 * every path appended with a leading slash, and it rewrites "Set-Cookie" to "Set-cookie", which
 * the app's BaseResponse.getCookiesList (an exact-key lookup on the JDK client) then misses.
 *
 * <p>{@link #start()} is idempotent within the JVM: Robolectric loads this class once per sandbox,
 * so the loader that started the server leaves a JDK-typed handle in the system properties and
 * the static calls from any other loader (markOrderPaid, holdDownloads, offerPatch, smsCode, logCount,
 * logRecords, user, orders, stop) go through it, as does the IM stand-in (stubs/native/imnetmsdk.c), which takes
 * the messages left for a user at the user's sign-in ("imMessages").
 * The seed file is {@code stubs/server/seed.json} under the working directory, or the path in
 * the system property {@code backend.seed}.
 */
public final class BackendServer {

    private static final String HANDLE = "com.uc108.backend.BackendServer.handle";
    static final int HTTPS_PORT = 443;
    /** The password tools/make-keystore.sh gives the key store. */
    private static final char[] KEYSTORE_PASSWORD = "backend-stand-in".toCharArray();

    private static final List<ServerSocket> servers = new ArrayList<>();
    private static final List<Service> services = new ArrayList<>();
    /** "host:port" -> service */
    private static final Map<String, Service> byHost = new LinkedHashMap<>();
    private static ExecutorService executor;
    private static State state;

    private BackendServer() {
    }

    public static synchronized void start() {
        if (handle() != null) {
            return;
        }
        try {
            state = new State(seedFile());
            services.clear();
            byHost.clear();
            add(new ConfigService(state));
            add(new DomainListService(state));
            add(new SdkService(state));
            add(new HallBaseService(state));
            add(new CardService(state));
            add(new MenuService(state));
            add(new ApproveInfoService(state));
            add(new AdvertiseService(state));
            add(new FileService(state));
            add(new LogService(state));
            add(new RealNameService(state));
            add(new PayService(state));
            add(new FriendService(state));
            add(new PortraitService(state));
            add(new BaseDataService(state));
            add(new Feedback2Service(state));
            add(new LbsService(state));
            add(new UploadService(state));
            add(new DataReporterService(state));
            add(new UserService(state));
            add(new ChargeService(state));
            add(new HappyCoinService(state));
            add(new RoomService(state));
            add(new DialogControlService(state));
            add(new CommentService(state));
            add(new MissionService(state));

            TreeSet<Integer> ports = new TreeSet<>();
            for (String key : byHost.keySet()) {
                ports.add(Integer.parseInt(key.substring(key.lastIndexOf(':') + 1)));
            }
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            SSLServerSocketFactory tls = ports.contains(HTTPS_PORT) ? tlsFactory() : null;
            for (int port : ports) {
                if (port == HTTPS_PORT && tls == null) {
                    continue;
                }
                ServerSocket server = port == HTTPS_PORT ? tls.createServerSocket() : new ServerSocket();
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
                servers.add(server);
                ExecutorService connections = executor;
                executor.execute(() -> accept(server, connections));
            }
            System.getProperties().put(HANDLE, (BiFunction<String, String, Object>) BackendServer::control);
        } catch (IOException e) {
            stopServers();
            throw new IllegalStateException("backend stand-in could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        BiFunction<String, String, Object> handle = handle();
        if (handle != null) {
            handle.apply("stop", null);
        }
    }

    public static boolean isRunning() {
        return handle() != null;
    }

    /** Billing answers unpaid until a test marks the order paid here. False for an unknown order. */
    public static boolean markOrderPaid(String orderNo) {
        return Boolean.TRUE.equals(call("markOrderPaid", orderNo));
    }

    /**
     * While held, game package downloads wait for their answer, as over a slow network; false lets
     * them through.
     */
    public static void holdDownloads(boolean hold) {
        call("holdDownloads", String.valueOf(hold));
    }

    /**
     * Offers hot patch patchVersion to hall version tcyVersion (api/patch/get), a package the
     * stand-in makes; a null patchVersion withdraws the offer.
     */
    public static void offerPatch(String tcyVersion, String patchVersion) {
        call("offerPatch", tcyVersion + "\n" + (patchVersion == null ? "" : patchVersion));
    }

    /** The last SMS code the server sent to this phone number, or null. */
    public static String smsCode(String phone) {
        return (String) call("smsCode", phone);
    }

    /**
     * How many uploads the named log service took ("precise", "tcylog", "policy", "report",
     * "patchDownload", "patchResult").
     */
    public static int logCount(String service) {
        Object count = call("logCount", service);
        return count == null ? 0 : (Integer) count;
    }

    /**
     * What the named log service ("tcylog", "precise", "report", "patchResult", ...) took, parsed back into its
     * records (the protobuf ones with the app's protobuf classes; LogService.records), oldest first.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> logRecords(String service) {
        return (List<Map<String, Object>>) call("logRecords", service);
    }

    /** A copy of the user's fields as the stand-in keeps them (by user name), or null. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> user(String userName) {
        return (Map<String, Object>) call("user", userName);
    }

    /** Copies of the orders the stand-in made for the user (every billing host), in no order. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> orders(long userId) {
        return (List<Map<String, Object>>) call("orders", String.valueOf(userId));
    }

    /** The texts of the feedback messages the customer service kept from this user, oldest first. */
    @SuppressWarnings("unchecked")
    public static java.util.List<String> feedbackTexts(long userId) {
        return (java.util.List<String>) call("feedbackTexts", String.valueOf(userId));
    }

    private static Object call(String op, String arg) {
        BiFunction<String, String, Object> handle = handle();
        if (handle == null) {
            throw new IllegalStateException("backend stand-in is not running");
        }
        return handle.apply(op, arg);
    }

    @SuppressWarnings("unchecked")
    private static BiFunction<String, String, Object> handle() {
        return (BiFunction<String, String, Object>) System.getProperties().get(HANDLE);
    }

    /** Runs in the loader that started the server. */
    private static Object control(String op, String arg) {
        switch (op) {
            case "stop":
                synchronized (BackendServer.class) {
                    stopServers();
                }
                return null;
            case "markOrderPaid": {
                Map<String, Object> order = state.orders.get(arg);
                if (order == null) {
                    return false;
                }
                order.put("Paid", true);
                return true;
            }
            case "holdDownloads":
                state.holdDownloads(Boolean.parseBoolean(arg));
                return null;
            case "offerPatch":
                HallBaseService.offerPatch(state, arg.split("\n", 2)[0], arg.split("\n", 2)[1]);
                return null;
            case "smsCode":
                return state.smsCodes.get(arg);
            case "logCount":
                return state.logCount(arg);
            case "feedbackTexts": {
                List<String> texts = new ArrayList<>();
                synchronized (state.feedback) {
                    for (Map<String, Object> message : state.feedback) {
                        if (String.valueOf(message.get("UserId")).equals(arg)) {
                            texts.add(String.valueOf(message.get("Text")));
                        }
                    }
                }
                return texts;
            }
            case "logRecords":
                return LogService.records(state, arg);
            case "imMessages":
                return state.takeImMessages(Long.parseLong(arg));
            case "user": {
                Map<String, Object> user = state.userByName(arg);
                if (user == null) {
                    return null;
                }
                synchronized (state) {
                    return new LinkedHashMap<>(user);
                }
            }
            case "orders": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> order : state.orders.values()) {
                    if (String.valueOf(order.get("UserID")).equals(arg)) {
                        list.add(new LinkedHashMap<>(order));
                    }
                }
                return list;
            }
            default:
                throw new IllegalArgumentException(op);
        }
    }

    private static void stopServers() {
        for (ServerSocket server : servers) {
            try {
                server.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        System.getProperties().remove(HANDLE);
    }

    private static void add(Service service) {
        services.add(service);
        for (String host : service.hosts()) {
            byHost.put(host.contains(":") ? host.toLowerCase(Locale.ROOT) : host.toLowerCase(Locale.ROOT) + ":80", service);
        }
    }

    /**
     * TLS for port 443 from the key store tools/make-keystore.sh made (system property
     * {@code backend.keystore}, else target/tls/server.p12 under the working directory): one
     * self-signed certificate naming every host, which the test JVM trusts through
     * javax.net.ssl.trustStore. Without the key store the https:// hosts stay unserved. The
     * context comes from the first TLS provider: under Robolectric that is Conscrypt, as for the
     * app's HttpsURLConnection (the JDK's own TLS can't start there: its curve table fails on
     * Conscrypt's EC parameters), elsewhere the JDK's.
     */
    private static SSLServerSocketFactory tlsFactory() throws IOException {
        String path = System.getProperty("backend.keystore");
        Path file = path != null ? Paths.get(path) : Paths.get(System.getProperty("user.dir"), "target", "tls", "server.p12");
        if (!Files.isRegularFile(file)) {
            System.err.println("backend stand-in: no key store at " + file + ", https:// hosts are not served");
            return null;
        }
        try (InputStream in = Files.newInputStream(file)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context.getServerSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException("key store " + file + ": " + e, e);
        }
    }

    static Path seedFile() {
        String path = System.getProperty("backend.seed");
        return path != null ? Paths.get(path) : Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json");
    }

    private static void accept(ServerSocket server, ExecutorService connections) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                connections.execute(() -> serve(socket));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                // closed by stop()
            }
        }
    }

    /** One request per connection: read it, answer with "Connection: close", close. */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length < 3) {
                write(out, "GET", new Req.Reply(400, "text/plain", "bad request line".getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.computeIfAbsent(line.substring(0, colon).trim(), k -> new ArrayList<>())
                            .add(line.substring(colon + 1).trim());
                }
            }
            if (!headers.containsKey("Host") && s instanceof SSLSocket) {
                // no Host header: the name the client gave in the TLS handshake (SNI)
                for (SNIServerName name : ((ExtendedSSLSession) ((SSLSocket) s).getSession()).getRequestedServerNames()) {
                    if (name instanceof SNIHostName) {
                        headers.put("Host", List.of(((SNIHostName) name).getAsciiName()));
                    }
                }
            }
            byte[] body = readBody(in, headers);
            write(out, parts[0], dispatch(parts[0], parts[1], headers, body, s.getLocalPort()));
        } catch (IOException e) {
            // the client has gone
        }
    }

    private static Req.Reply dispatch(String method, String target, Map<String, List<String>> headers, byte[] body, int port) {
        String host = "";
        List<String> hostHeader = headers.get("Host");
        if (hostHeader != null && !hostHeader.isEmpty()) {
            host = hostHeader.get(0).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        }
        if (target.startsWith("http://")) {
            // absolute form: the host is in the target
            int slash = target.indexOf('/', 7);
            host = (slash < 0 ? target.substring(7) : target.substring(7, slash)).replaceFirst(":\\d+$", "");
            target = slash < 0 ? "/" : target.substring(slash);
        }
        try {
            Req req = new Req(method, target, headers, body, host, port);
            Service service = byHost.get(host + ":" + port);
            Service.Route route = service == null ? null : service.route(req.path);
            if (service == null) {
                // The host is an address (HTTP DNS put 127.0.0.1 in the URL and the JVM dropped
                // the Host header the app set): the one service on this port serving the path.
                for (Map.Entry<String, Service> entry : byHost.entrySet()) {
                    Service.Route r = entry.getKey().endsWith(":" + port) ? entry.getValue().route(req.path) : null;
                    if (r != null && r != route) {
                        if (route != null) {
                            route = null;
                            break;
                        }
                        route = r;
                    }
                }
            }
            Req.Reply reply = route == null ? Req.Reply.notFound(host + ":" + port + "/" + req.path) : toReply(route.handle(req));
            if (reply.status >= 400) {
                System.err.println("backend stand-in: " + method + " " + host + ":" + port + "/" + req.path + " -> " + reply.status);
            }
            return reply;
        } catch (Throwable e) {
            e.printStackTrace();
            return new Req.Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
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
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBody(InputStream in, Map<String, List<String>> headers) throws IOException {
        List<String> encoding = headers.get("Transfer-Encoding");
        if (encoding != null && encoding.get(0).toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    String trailer;
                    while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
                        // trailers are not used
                    }
                    return body.toByteArray();
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
        }
        List<String> length = headers.get("Content-Length");
        if (length == null) {
            return new byte[0];
        }
        return in.readNBytes(Integer.parseInt(length.get(0).trim()));
    }

    private static Req.Reply toReply(Object result) {
        if (result instanceof Req.Reply) {
            return (Req.Reply) result;
        }
        if (result instanceof byte[]) {
            return new Req.Reply(200, "application/octet-stream", (byte[]) result);
        }
        if (result instanceof String) {
            return Req.Reply.text((String) result);
        }
        return Req.Reply.json(result);
    }

    private static void write(OutputStream out, String method, Req.Reply reply) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(reply.status).append(' ').append(reason(reply.status)).append("\r\n");
        head.append("Content-Type: ").append(reply.contentType).append("\r\n");
        for (Map.Entry<String, List<String>> header : reply.headers().entrySet()) {
            for (String value : header.getValue()) {
                head.append(header.getKey()).append(": ").append(value).append("\r\n");
            }
        }
        head.append("Content-Length: ").append(reply.body.length).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(method)) {
            out.write(reply.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            default: return "Error";
        }
    }

    /** Development: serve until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in serving " + byHost.keySet());
        Thread.currentThread().join();
    }
}
