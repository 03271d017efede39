/*
 * A small working replacement of the exam app's CBT server (https://cbt-server.example/), for running
 * and testing the app here; it is not the real server. It serves the app's /api/*.php endpoints,
 * /version.json and /downloads/<apk> over HTTPS on the loopback address (127.0.0.1), from in-memory
 * state seeded by stubs/cbt-server/data.json. Point the app's JVM at stubs/cbt-server/hosts with
 * -Djdk.net.hosts.file so that cbt-server.example resolves here.
 */
package cbtserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The HTTPS front of the stub: routing, auth and request parsing; the state lives in {@link ExamStore}. */
public final class CbtServer {
    private static final List<String> VIOLATION_FIELDS = List.of("id_hasil", "jenis", "incident_id", "nomor_pelanggaran", "catatan");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    private interface Handler {
        Object handle(Request r) throws IOException;
    }

    private record Route(String message, Handler handler) {}

    /** The keys of every JSON request body the app sends. */
    private record Body(String username, String password, String role, int idHasil, int idSoal, String jawaban,
                        List<ExamStore.Answer> answers, String jenis, String incidentId, int nomorPelanggaran,
                        String catatan, String fotoBase64) {
        @Override
        public List<ExamStore.Answer> answers() {
            return answers == null ? List.of() : answers;
        }
    }

    private record Request(Map<String, String> query, String contentType, byte[] body, int student) {
        int queryInt(String key) {
            return toInt(query.get(key));
        }

        Body json() {
            try {
                Body b = ExamStore.GSON.fromJson(new String(body, UTF_8), Body.class);
                if (b != null) return b;
            } catch (JsonParseException e) {
                // refused below, as an empty body is
            }
            throw badRequest();
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final ExamStore store;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    /** Arguments, all optional: port, keystore, password, data.json. */
    public static void main(String[] args) throws Exception {
        CbtServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 443,
                Path.of(args.length > 1 ? args[1] : "target/cbt-server/server.p12"), args.length > 2 ? args[2] : "changeit",
                Path.of(args.length > 3 ? args[3] : "stubs/cbt-server/data.json"));
        System.out.println("CBT server stub berjalan di https://cbt-server.example:" + s.port() + "/");
    }

    public static CbtServer start(int port, Path keystoreP12, String password, Path dataJson)
            throws IOException, GeneralSecurityException {
        return new CbtServer(port, keystoreP12, password, dataJson);
    }

    private CbtServer(int port, Path keystoreP12, String password, Path dataJson)
            throws IOException, GeneralSecurityException {
        store = new ExamStore(dataJson);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystoreP12)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        route("login.php", "Login berhasil.", r -> {
            Body b = r.json();
            return store.login(b.username(), b.password(), b.role());
        });
        route("student_profile.php", "Profil siswa berhasil dimuat.", r -> store.profile(r.student()));
        route("student_exams.php", "Daftar ujian berhasil dimuat.", r -> store.exams(r.student()));
        route("exam_detail.php", "Detail ujian berhasil dimuat.", r -> store.exam(r.student(), r.queryInt("id_ujian")));
        route("exam_start.php", "Sesi ujian siap dikerjakan.",
                r -> store.start(r.student(), r.queryInt("id_ujian"), r.query().get("token_ujian")));
        route("exam_questions.php", "Soal ujian berhasil dimuat.",
                r -> store.session(r.student(), r.queryInt("id_hasil"), r.queryInt("id_ujian"), true));
        route("exam_session.php", "Sesi ujian berhasil dimuat.",
                r -> store.session(r.student(), r.queryInt("id_hasil"), r.queryInt("id_ujian"), false));
        route("exam_answer.php", "Jawaban tersimpan.", r -> {
            Body b = r.json();
            return store.saveAnswers(r.student(), b.idHasil(), List.of(new ExamStore.Answer(b.idSoal(), b.jawaban())));
        });
        route("exam_answers_sync.php", "Jawaban berhasil disinkronkan.", r -> {
            Body b = r.json();
            return store.saveAnswers(r.student(), b.idHasil(), b.answers());
        });
        route("exam_finish.php", "Ujian berhasil diselesaikan.", r -> {
            Body b = r.json();
            return store.finish(r.student(), b.idHasil(), b.answers());
        });
        route("exam_violation.php", "Pelanggaran berhasil dicatat.", this::violation);
        route("server_time.php", "Waktu server.", r -> ExamStore.obj("server_time", Instant.now().getEpochSecond()));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(executor);
        server.createContext("/api/", this::api);
        server.createContext("/version.json", this::version);
        server.createContext("/downloads/", this::download);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The state, whose public methods let a test look at and steer it. */
    public ExamStore store() {
        return store;
    }

    private void route(String name, String message, Handler handler) {
        routes.put(name, new Route(message, handler));
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Route route = routes.get(name);
        try {
            if (route == null) throw new Refusal(404, "Alamat API tidak ditemukan.");
            byte[] body = ex.getRequestBody().readAllBytes();
            int student = name.equals("login.php") ? 0 : store.authenticate(token(ex.getRequestHeaders()));
            Request request = new Request(query(ex.getRequestURI().getRawQuery()),
                    ex.getRequestHeaders().getFirst("Content-Type"), body, student);
            Object data = route.handler().handle(request);
            send(ex, 200, ExamStore.obj("status", "success", "message", route.message(), "data", data));
        } catch (Refusal e) {
            send(ex, e.code, error(e.getMessage()));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error("Terjadi kesalahan pada server."));
        }
    }

    private void version(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/version.json")) send(ex, 200, store.versionInfo());
        else send(ex, 404, error("File tidak ditemukan."));
    }

    private void download(HttpExchange ex) throws IOException {
        byte[] apk = store.apk(ex.getRequestURI().getPath().substring("/downloads/".length()));
        if (apk == null) {
            send(ex, 404, error("File tidak ditemukan."));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(200, apk.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk);
        }
    }

    /** JSON {id_hasil, jenis}, JSON with foto_base64, or multipart whose fields may also be in the query. */
    private Object violation(Request r) throws IOException {
        String type = r.contentType();
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            Map<String, byte[]> parts = multipart(r.body(), type);
            Map<String, String> f = new HashMap<>();
            for (String key : VIOLATION_FIELDS) {
                String part = parts.containsKey(key) ? new String(parts.get(key), UTF_8) : null, query = r.query().get(key);
                if (part != null && query != null && !part.equals(query)) throw Refusal.of("Data pelanggaran pada query dan form tidak sama.");
                f.put(key, part != null ? part : query);
            }
            return store.violation(r.student(), toInt(f.get("id_hasil")), f.get("jenis"), f.get("incident_id"),
                    toInt(f.get("nomor_pelanggaran")), f.get("catatan"), parts.get("foto"));
        }
        Body b = r.json();
        byte[] photo = null;
        try {
            if (b.fotoBase64() != null) photo = Base64.getMimeDecoder().decode(b.fotoBase64());
        } catch (IllegalArgumentException e) {
            throw Refusal.of("Foto pelanggaran tidak valid.");
        }
        return store.violation(r.student(), b.idHasil(), b.jenis(), b.incidentId(), b.nomorPelanggaran(), b.catatan(), photo);
    }

    /** The contents of a multipart/form-data body's parts, by part name. */
    private static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Matcher boundary = BOUNDARY.matcher(contentType);
        if (!boundary.find()) throw badRequest();
        String text = new String(body, ISO_8859_1), delimiter = "--" + boundary.group(1);
        Map<String, byte[]> parts = new HashMap<>();
        int at = text.indexOf(delimiter);
        while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            int next = headersEnd < 0 ? -1 : text.indexOf("\r\n" + delimiter, headersEnd + 4);
            if (next < 0) throw badRequest();
            Matcher name = PART_NAME.matcher(text.substring(at, headersEnd));
            if (name.find()) parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            at = next + 2;
        }
        if (at < 0) throw badRequest();
        return parts;
    }

    private static String token(Headers headers) {
        String auth = headers.getFirst("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) return auth.substring(7).trim();
        return headers.getFirst("X-Access-Token");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        } catch (IllegalArgumentException e) {
            throw badRequest();
        }
        return query;
    }

    private static int toInt(String value) {
        try {
            return value == null || value.isBlank() ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw badRequest();
        }
    }

    private static Map<String, Object> error(String message) {
        return ExamStore.obj("status", "error", "message", message);
    }

    private static Refusal badRequest() {
        return Refusal.of("Data permintaan tidak valid.");
    }

    private static void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] bytes = ExamStore.GSON.toJson(body).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
