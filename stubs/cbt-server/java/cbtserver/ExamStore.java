/*
 * Keeps students, exams and result rows in memory, re-read from the seed JSON on each reset. Login
 * stores a random 40-hex-digit token against the student id, and authenticate maps a token back to
 * that id, which the other API methods use to reach only that student's result rows. A result goes
 * from Belum to Sedang when the correct exam token is given, then to Selesai on finish; saving
 * answers, finishing and the question view all need Sedang. Remaining time is the exam's duration
 * in minutes, counted from startedAt. The public hooks let tests reset the state, expire tokens,
 * change the version info and make a set number of violation uploads fail.
 */
package cbtserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The in-memory state seeded from data.json and the exam rules; the public methods are for tests in the same JVM. */
public final class ExamStore {
    /** camelCase Java names stand for the snake_case keys of data.json and the app's request bodies. */
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .serializeNulls().disableHtmlEscaping().create();
    static final String BELUM = "Belum", SEDANG = "Sedang", SELESAI = "Selesai";
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    private static final SecureRandom RANDOM = new SecureRandom();

    record Student(int id, String username, String password, String nama, String kelas, String role) {}

    record Question(int idSoal, int nomor, String pertanyaan, int bobotMaksimal) {}

    record Exam(int idUjian, String namaUjian, int durasiwaktu, String token, String linkDrive, String statusUjian,
                List<Question> soal) {}

    record Answer(int idSoal, String jawaban) {}

    static final class Result {
        int idHasil, idSiswa, idUjian, totalNilai;
        String statusPengerjaan, statusKoreksi;
        Integer mulaiMenitLalu;
        Map<Integer, String> jawaban = new TreeMap<>();
        transient long startedAt;
        transient List<Violation> violations = new ArrayList<>();
    }

    /** apkUrl and apkSha256 are overrides, null meaning the computed value. */
    static final class Version {
        int versionCode, minimumVersionCode;
        String versionName, title, message, apkFile, apkUrl, apkSha256;
        boolean forceUpdate;
        List<String> changelog;
    }

    private record Seed(List<Student> students, List<Exam> exams, List<Result> results, Version version) {}

    private final String seedJson;
    private final byte[] apk;
    private final String apkSha256;
    private final Path photoDir;
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Exam> exams = new TreeMap<>();
    private final Map<Integer, Result> results = new TreeMap<>();
    private List<Student> students;
    private Version version;
    private int failingUploads;

    ExamStore(Path dataJson) throws IOException, GeneralSecurityException {
        seedJson = Files.readString(dataJson);
        reset();
        apk = Files.readAllBytes(dataJson.toAbsolutePath().resolveSibling(version.apkFile));
        apkSha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(apk));
        photoDir = Files.createTempDirectory("cbt-violations");
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    // ---- hooks for tests ----

    /** Restores the seed data and version info and ends failing uploads; issued tokens stay valid. */
    public synchronized void reset() {
        Seed seed = GSON.fromJson(seedJson, Seed.class);
        long now = Instant.now().getEpochSecond();
        students = seed.students();
        version = seed.version();
        failingUploads = 0;
        exams.clear();
        seed.exams().forEach(e -> exams.put(e.idUjian(), e));
        results.clear();
        for (Result r : seed.results()) {
            if (r.mulaiMenitLalu != null) r.startedAt = now - r.mulaiMenitLalu * 60L;
            results.put(r.idHasil, r);
        }
    }

    /** The id_hasil of the student's result row for idUjian, or 0 when there is none. */
    public synchronized int idHasil(String username, int idUjian) {
        Student s = student(username);
        return s == null ? 0 : results.values().stream().filter(r -> r.idSiswa == s.id() && r.idUjian == idUjian)
                .mapToInt(r -> r.idHasil).findFirst().orElse(0);
    }

    public synchronized String status(int idHasil) {
        return result(idHasil).statusPengerjaan;
    }

    /** By id_soal. */
    public synchronized Map<Integer, String> answers(int idHasil) {
        return new TreeMap<>(result(idHasil).jawaban);
    }

    public synchronized List<Violation> violations(int idHasil) {
        return List.copyOf(result(idHasil).violations);
    }

    /** Invalidates every token issued to username, so its next call gets 401. */
    public synchronized void expireTokens(String username) {
        Student s = student(username);
        if (s != null) tokens.values().removeIf(id -> id == s.id());
    }

    /** apkUrl and apkSha256 null mean the computed download URL and the served file's SHA-256. */
    public synchronized void setVersion(int versionCode, String versionName, boolean forceUpdate,
                                        int minimumVersionCode, String apkUrl, String apkSha256) {
        version.versionCode = versionCode;
        version.versionName = versionName;
        version.forceUpdate = forceUpdate;
        version.minimumVersionCode = minimumVersionCode;
        version.apkUrl = apkUrl;
        version.apkSha256 = apkSha256;
    }

    /** The next count violation uploads (reports with an incident_id) get HTTP 500 and are not recorded. */
    public synchronized void failViolationUploads(int count) {
        failingUploads = count;
    }

    // ---- the API ----

    synchronized Map<String, Object> login(String username, String password, String role) {
        Student s = student(username);
        if (s == null || !s.password().equals(password) || role != null && !role.isBlank() && !role.equals(s.role())) {
            throw Refusal.of("Username atau password salah.");
        }
        byte[] bytes = new byte[20];
        RANDOM.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, s.id());
        return user(s, token);
    }

    synchronized int authenticate(String token) {
        Integer id = token == null ? null : tokens.get(token);
        if (id == null) throw new Refusal(401, "Sesi tidak valid atau telah berakhir.");
        return id;
    }

    synchronized Map<String, Object> profile(int studentId) {
        return user(students.stream().filter(s -> s.id() == studentId).findFirst().orElseThrow(), null);
    }

    synchronized List<Map<String, Object>> exams(int studentId) {
        return results.values().stream().filter(r -> r.idSiswa == studentId)
                .sorted(Comparator.comparingInt(r -> r.idUjian)).map(this::examView).toList();
    }

    synchronized Map<String, Object> exam(int studentId, int idUjian) {
        return examView(resultFor(studentId, idUjian));
    }

    synchronized Map<String, Object> start(int studentId, int idUjian, String token) {
        Result r = resultFor(studentId, idUjian);
        Exam e = exams.get(idUjian);
        if (!"Aktif".equals(e.statusUjian())) throw Refusal.of("Ujian ini sedang tidak aktif.");
        if (SELESAI.equals(r.statusPengerjaan)) throw Refusal.of("Anda sudah menyelesaikan ujian ini.");
        if (token == null || token.isBlank()) throw Refusal.of("Token ujian wajib diisi.");
        if (!token.trim().equalsIgnoreCase(e.token())) throw Refusal.of("Token ujian salah.");
        if (BELUM.equals(r.statusPengerjaan)) {
            r.statusPengerjaan = SEDANG;
            r.startedAt = Instant.now().getEpochSecond();
        }
        return sessionView(r, false);
    }

    /** exam_questions.php (only while Sedang) and exam_session.php; either id may be 0. */
    synchronized Map<String, Object> session(int studentId, int idHasil, int idUjian, boolean withQuestions) {
        Result r;
        if (idHasil > 0) {
            r = owned(studentId, idHasil);
            if (idUjian > 0 && idUjian != r.idUjian) throw Refusal.of("Data ujian tidak sesuai.");
        } else if (idUjian > 0) {
            r = resultFor(studentId, idUjian);
        } else {
            throw Refusal.of("Parameter id_hasil atau id_ujian wajib diisi.");
        }
        if (withQuestions) requireRunning(r);
        return sessionView(r, withQuestions);
    }

    synchronized Map<String, Object> saveAnswers(int studentId, int idHasil, List<Answer> answers) {
        Result r = owned(studentId, idHasil);
        requireRunning(r);
        putAnswers(r, answers);
        return obj("id_hasil", idHasil, "jumlah_jawaban", answers.size());
    }

    synchronized Map<String, Object> finish(int studentId, int idHasil, List<Answer> answers) {
        Result r = owned(studentId, idHasil);
        requireRunning(r);
        putAnswers(r, answers);
        r.statusPengerjaan = SELESAI;
        r.statusKoreksi = BELUM;
        r.totalNilai = 0;
        return obj("id_hasil", idHasil, "status_pengerjaan", r.statusPengerjaan, "status_koreksi", r.statusKoreksi);
    }

    /** Records a violation once per incident_id. */
    synchronized Map<String, Object> violation(int studentId, int idHasil, String jenis, String incidentId,
                                               int nomor, String catatan, byte[] photo) throws IOException {
        Result r = owned(studentId, idHasil);
        if (jenis == null || jenis.isBlank()) throw Refusal.of("Jenis pelanggaran wajib diisi.");
        boolean upload = incidentId != null && !incidentId.isBlank();
        if (upload && failingUploads > 0) {
            failingUploads--;
            throw new Refusal(500, "Server gagal menyimpan data pelanggaran. Silakan coba lagi.");
        }
        Violation v = !upload ? null
                : r.violations.stream().filter(x -> incidentId.equals(x.incidentId())).findFirst().orElse(null);
        if (v == null) {
            Path file = photo == null || photo.length == 0 ? null
                    : Files.write(Files.createTempFile(photoDir, "hasil" + idHasil + "_", ".jpg"), photo);
            v = new Violation(jenis, upload ? incidentId : null, nomor > 0 ? nomor : r.violations.size() + 1, catatan, file);
            r.violations.add(v);
        }
        return obj("id_hasil", idHasil, "incident_id", v.incidentId(), "nomor_pelanggaran", v.nomor(),
                "total_pelanggaran", r.violations.size(), "foto_path", v.hasPhoto() ? v.photo().toString() : null);
    }

    synchronized Map<String, Object> versionInfo() {
        return obj("versionCode", version.versionCode, "versionName", version.versionName,
                "minimumVersionCode", version.minimumVersionCode,
                "apkUrl", version.apkUrl != null ? version.apkUrl : "https://cbt-server.example/downloads/" + version.apkFile,
                "apkSha256", version.apkSha256 != null ? version.apkSha256 : apkSha256,
                "forceUpdate", version.forceUpdate, "title", version.title, "message", version.message,
                "changelog", version.changelog);
    }

    synchronized byte[] apk(String name) {
        return name.equals(version.apkFile) ? apk : null;
    }

    private Student student(String username) {
        return students.stream().filter(s -> s.username().equals(username)).findFirst().orElse(null);
    }

    private Result result(int idHasil) {
        Result r = results.get(idHasil);
        if (r == null) throw new IllegalArgumentException("Tidak ada id_hasil " + idHasil);
        return r;
    }

    private Result owned(int studentId, int idHasil) {
        Result r = results.get(idHasil);
        if (r == null) throw Refusal.of("Data ujian tidak ditemukan.");
        if (r.idSiswa != studentId) throw new Refusal(403, "Akses ditolak: data ujian ini bukan milik Anda.");
        return r;
    }

    private Result resultFor(int studentId, int idUjian) {
        return results.values().stream().filter(r -> r.idSiswa == studentId && r.idUjian == idUjian)
                .findFirst().orElseThrow(() -> Refusal.of("Ujian tidak ditemukan."));
    }

    private static void requireRunning(Result r) {
        if (BELUM.equals(r.statusPengerjaan)) throw Refusal.of("Ujian belum dimulai. Masukkan token ujian terlebih dahulu.");
        if (SELESAI.equals(r.statusPengerjaan)) throw Refusal.of("Ujian sudah selesai dikerjakan.");
    }

    private void putAnswers(Result r, List<Answer> answers) {
        List<Question> soal = exams.get(r.idUjian).soal();
        if (answers.stream().anyMatch(a -> a == null || soal.stream().noneMatch(q -> q.idSoal() == a.idSoal()))) {
            throw Refusal.of("Jawaban berisi soal yang tidak ada pada ujian ini.");
        }
        answers.forEach(a -> r.jawaban.put(a.idSoal(), a.jawaban() == null ? "" : a.jawaban()));
    }

    private static Map<String, Object> user(Student s, String token) {
        return obj("id", s.id(), "username", s.username(), "nama", s.nama(), "kelas", s.kelas(), "role", s.role(),
                "token", token);
    }

    private Map<String, Object> examView(Result r) {
        Exam e = exams.get(r.idUjian);
        return obj("id_ujian", e.idUjian(), "nama_ujian", e.namaUjian(), "jumlah_uraian", e.soal().size(),
                "total_soal", e.soal().size(), "durasiwaktu", e.durasiwaktu(), "link_drive", e.linkDrive(),
                "status_ujian", e.statusUjian(), "id_hasil", r.idHasil, "status_pengerjaan", r.statusPengerjaan,
                "total_nilai", r.totalNilai, "status_koreksi", r.statusKoreksi);
    }

    private Map<String, Object> sessionView(Result r, boolean withQuestions) {
        Exam e = exams.get(r.idUjian);
        long now = Instant.now().getEpochSecond(), duration = e.durasiwaktu() * 60L;
        long remaining = switch (r.statusPengerjaan) {
            case BELUM -> duration;
            case SEDANG -> Math.max(0, r.startedAt + duration - now);
            default -> 0;
        };
        Map<String, Object> session = obj("id_hasil", r.idHasil, "id_ujian", e.idUjian(), "nama_ujian", e.namaUjian(),
                "link_drive", e.linkDrive(), "status", r.statusPengerjaan,
                "waktu_mulai", r.startedAt == 0 ? null : TIME.format(Instant.ofEpochSecond(r.startedAt)),
                "durasi_menit", e.durasiwaktu(), "remaining_seconds", remaining, "server_time", now);
        if (withQuestions) {
            List<Map<String, Object>> questions = new ArrayList<>();
            e.soal().stream().sorted(Comparator.comparingInt(Question::nomor)).forEach(q -> questions.add(obj(
                    "id_soal", q.idSoal(), "id_ujian", e.idUjian(), "display_number", questions.size() + 1,
                    "original_nomor", q.nomor(), "pertanyaan", q.pertanyaan(), "bobot_maksimal", q.bobotMaksimal(),
                    "saved_answer", r.jawaban.getOrDefault(q.idSoal(), ""))));
            session.put("questions", questions);
        }
        return session;
    }
}
