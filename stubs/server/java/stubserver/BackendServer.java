/*
 * Replacement for the app's backend servers, which can't be had here: the service-info server, the
 * account, radio, search, song, favourites and report APIs, the image server, the audio server and the
 * APK download, all on http://127.0.0.1:80, speaking the protocol of the app's request builders and
 * ResponseParser. The catalogue comes from backend-data.txt; users, favourites and reports live in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class BackendServer {

    private static final String BASE = "http://127.0.0.1";
    private static final String CHANNEL = "DMFM_TO_DM_ANDROID";
    private static final String APK_NAME = "GarvolioMusic.apk";
    private static final String[] API_SERVICES = {"GarvolioMUSIC", "GarvolioSearch", "GarvolioLyric",
            "GarvolioSYNC", "GarvolioRADIO", "GarvolioUSER", "GarvolioREPORT", "GarvolioDATASEND", "GarvolioBLOG",
            "GarvolioRTL", "GarvolioNRTL", "DMUP", "UPL", "DSC", "DSL", "ESU", "GarvolioCOLLECT"};
    private static final Set<String> KEPT = Set.of("report", "pageview", "songplay", "errorreport", "gqgj",
            "subscribe");
    private static final int FIRST_UID = 1001;
    private static final int SAMPLE_RATE = 8000;
    private static final int MIN_WAV_BYTES = 70000;
    private static final int APK_BYTES = 100000;
    private static final Pattern AUDIO_PATH = Pattern.compile("/audio/song/(\\d{1,9})(_hq)?\\.wav");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d{1,18})-(\\d{0,18})");

    private static BackendServer instance;

    private record Playlist(String zid, String name, String description, List<Radio> radios) {}

    private record Radio(String id, String zid, String name, String description, String image,
                         List<String> related, List<Song> songs) {}

    private record Song(String id, String title, String artist, String album, int seconds, String singerText,
                        String albumText, String albumImage, String singerImage, String radioName) {}

    private static final class User {
        final String uid;
        String proof;

        User(String uid) {
            this.uid = uid;
        }
    }

    private static final class Favourites {
        final List<String> ids = new ArrayList<>();
        int version;
    }

    // The catalogue, read once from the data file.
    private final List<Playlist> playlists = new ArrayList<>();
    private final Map<String, Radio> radios = new LinkedHashMap<>();
    private final Map<String, Song> songs = new HashMap<>();

    // Login challenge (T and R): one pair per server instance.
    private final SecureRandom random = new SecureRandom();
    private final String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
    private final String challenge = String.valueOf(10000000 + random.nextInt(90000000));

    // In-memory state, guarded by this.
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Favourites> favourites = new HashMap<>();
    private final List<String[]> reports = new ArrayList<>(); // {k, uid, body}
    private final Map<String, Integer> failures = new HashMap<>();
    private int nextUid = FIRST_UID;

    private BackendServer() {
        loadData();
    }

    /** Starts the one server of this JVM on 127.0.0.1:80 the first time; returns it every time. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            BackendServer backend = new BackendServer();
            try {
                HttpServer http = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), 80), 50);
                http.createContext("/", backend::handle);
                http.setExecutor(Executors.newFixedThreadPool(6, r -> {
                    Thread t = new Thread(r, "backend-server");
                    t.setDaemon(true);
                    return t;
                }));
                // The dispatcher thread inherits the daemon flag of the thread that starts the server;
                // starting it from a daemon thread keeps the server from holding the JVM open.
                Thread starter = new Thread(http::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
            instance = backend;
        }
        return instance;
    }

    /** Forgets users, sessions, favourites, subscriptions, reports, device uids (uids restart at 1001), failures. */
    public synchronized void reset() {
        users.clear();
        favourites.clear();
        reports.clear();
        failures.clear();
        nextUid = FIRST_UID;
    }

    /** The next API request whose &lt;k&gt; is k (or image request, for "img") gets HTTP 500, once. */
    public synchronized void failNext(String k) {
        failures.merge(k, 1, Integer::sum);
    }

    /** Takes one failure queued for k, if there is one. */
    private synchronized boolean fails(String k) {
        Integer fail = failures.get(k);
        if (fail == null) {
            return false;
        }
        if (fail <= 1) {
            failures.remove(k);
        } else {
            failures.put(k, fail - 1);
        }
        return true;
    }

    /** The body texts (after &lt;/srqh&gt;, without the closing &lt;/c&gt;) of the kept requests of kind k. */
    public synchronized List<String> reports(String k) {
        List<String> out = new ArrayList<>();
        for (String[] r : reports) {
            if (r[0].equals(k)) {
                out.add(r[2]);
            }
        }
        return out;
    }

    /** The user's favourite song ids, in order. */
    public synchronized List<String> favourites(String uid) {
        Favourites f = favourites.get(normalUid(uid));
        return f == null ? new ArrayList<>() : new ArrayList<>(f.ids);
    }

    /** A registered user's uid, or null. */
    public synchronized String uidOf(String name) {
        User u = users.get(name.toLowerCase(Locale.ROOT));
        return u == null ? null : u.uid;
    }

    public List<String> playlistNames() {
        List<String> out = new ArrayList<>();
        playlists.forEach(p -> out.add(p.name()));
        return out;
    }

    public List<String> radioNames(String playlistName) {
        List<String> out = new ArrayList<>();
        playlists.stream().filter(p -> p.name().equals(playlistName))
                .forEach(p -> p.radios().forEach(r -> out.add(r.name())));
        return out;
    }

    public List<String> songIds(String radioName) {
        List<String> out = new ArrayList<>();
        radios.values().stream().filter(r -> r.name().equals(radioName))
                .forEach(r -> r.songs().forEach(s -> out.add(s.id())));
        return out;
    }

    // ---------------------------------------------------------------- data file

    private void loadData() {
        List<String> lines;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-data.txt")) {
            if (in != null) {
                lines = Arrays.asList(new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r?\n"));
            } else {
                lines = Files.readAllLines(Path.of("stubs/server/resources/backend-data.txt"), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("backend-data.txt not readable", e);
        }
        Playlist playlist = null;
        Radio radio = null;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("P") && f.length == 4) {
                playlist = new Playlist(f[1], f[2], f[3], new ArrayList<>());
                playlists.add(playlist);
                radio = null;
            } else if (f[0].equals("R") && f.length == 6 && playlist != null) {
                List<String> related = new ArrayList<>();
                for (String id : f[5].split(",")) {
                    if (!id.isBlank()) {
                        related.add(id.trim());
                    }
                }
                radio = new Radio(f[1], playlist.zid(), f[2], f[3], f[4], related, new ArrayList<>());
                playlist.radios().add(radio);
                radios.put(radio.id(), radio);
            } else if (f[0].equals("S") && f.length == 10 && radio != null) {
                Song song = new Song(f[1], f[2], f[3], f[4], Integer.parseInt(f[5]), f[6], f[7], f[8], f[9],
                        radio.name());
                radio.songs().add(song);
                songs.put(song.id(), song);
            } else {
                throw new IllegalStateException("backend-data.txt line " + (i + 1) + " is malformed: " + line);
            }
        }
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            boolean getOrPost = method.equals("GET") || method.equals("POST");
            if ((path.startsWith("/api/") || path.startsWith("/serviceinfo")) && method.equals("POST")) {
                api(ex, new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/img") && getOrPost) {
                if (fails("img")) {
                    send(ex, 500, "text/plain", new byte[0]);
                } else {
                    image(ex);
                }
            } else if (path.startsWith("/audio/") && getOrPost) {
                Matcher m = AUDIO_PATH.matcher(path);
                Song song = m.matches() ? songs.get(m.group(1)) : null;
                if (song == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    sendRanged(ex, wav(song, m.group(2) != null), "audio/x-wav");
                }
            } else if (path.equals("/apk/" + APK_NAME) && getOrPost) {
                sendRanged(ex, apk(), "application/vnd.android.package-archive");
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String text) throws IOException {
        int h = text.indexOf("</srqh>");
        String header = h < 0 ? "" : text.substring(0, h);
        String body = h < 0 ? text : text.substring(h + "</srqh>".length());
        if (body.endsWith("</c>")) {
            body = body.substring(0, body.length() - "</c>".length());
        }
        String k = String.valueOf(tag(body, "k")).trim();
        String uid = normalUid(tag(header, "uid"));
        String reply;
        synchronized (this) {
            if (fails(k)) {
                send(ex, 500, "text/plain", new byte[0]);
                return;
            }
            if (KEPT.contains(k)) {
                reports.add(new String[] {k, uid, body});
            }
            reply = reply(k, String.valueOf(tag(header, "cv")).trim(), uid, body);
        }
        send(ex, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    private String reply(String k, String cv, String uid, String body) {
        switch (k) {
            case "serviceinfo":
                return serviceInfo(cv);
            case "preregister":
            case "prelogin":
                return ok("<t>" + time + "</t><r>" + challenge + "</r>");
            case "addpreregister": // the device's anonymous uid
                return ok("<user><uid>" + nextUid++ + "</uid></user>");
            case "addregister":
                return register(unescapeHtml(String.valueOf(tag(body, "em"))).trim().toLowerCase(Locale.ROOT));
            case "userlogin":
                return login(unescapeHtml(String.valueOf(tag(body, "un"))).trim().toLowerCase(Locale.ROOT),
                        String.valueOf(tag(body, "lc")).trim());
            case "radiolist":
                return radioList();
            case "radiodetail":
                return radioDetail(trimmed(tag(body, "rw")), trimmed(tag(body, "ls")), trimmed(tag(body, "ps")));
            case "search":
                return search(unescapeHtml(String.valueOf(tag(body, "kw"))));
            case "songinfo":
                return songInfo(trimmed(tag(body, "songid")));
            case "favsync":
                return favSync(uid, trimmed(tag(body, "md")), tags(body, "id"));
            case "unfavor": {
                Favourites f = favourites.computeIfAbsent(uid, u -> new Favourites());
                if (f.ids.remove(trimmed(tag(body, "songid")))) {
                    f.version++;
                }
                return ok("");
            }
            case "report":
            case "pageview":
            case "songplay":
            case "errorreport":
            case "gqgj":
            case "subscribe":
                return ok("");
            default:
                return error("ERR:01");
        }
    }

    // ---------------------------------------------------------------- API replies

    private static String serviceInfo(String cv) {
        if (CHANNEL.equals(cv)) {
            return ok("<upd><url>" + BASE + "/apk/" + APK_NAME + "</url><ver>" + APK_NAME + "</ver></upd>");
        }
        StringBuilder sb = new StringBuilder("<mus>");
        for (String name : API_SERVICES) {
            service(sb, name, BASE + "/api/" + name);
        }
        service(sb, "IPX", BASE + "/img?id=");
        service(sb, "MUP", BASE + "/audio/");
        return ok(sb.append("</mus>").toString());
    }

    private static void service(StringBuilder sb, String name, String url) {
        sb.append("<md><mn>").append(name).append("</mn><url>").append(esc(url)).append("</url><ver>1</ver></md>");
    }

    private String register(String name) {
        if (users.containsKey(name)) {
            // ERR:010, not ERR:01: the app's parseErrorCode ignores codes of six characters or fewer.
            StringBuilder sb = new StringBuilder("<sname>");
            int at = name.indexOf('@');
            for (int n = 1, found = 0; found < 3; n++) {
                String s = at < 0 ? name + n : name.substring(0, at) + n + name.substring(at);
                if (!users.containsKey(s)) {
                    sb.append("<un>").append(esc(s)).append("</un>");
                    found++;
                }
            }
            return "<c><srsh><sc>ERR:010</sc></srsh>" + sb.append("</sname></c>");
        }
        User user = new User(String.valueOf(nextUid++));
        users.put(name, user);
        return ok("<sid>" + newSessionId() + "</sid><user><uid>" + user.uid + "</uid></user>");
    }

    private String login(String name, String proof) {
        User user = users.get(name);
        if (user == null || (user.proof != null && !user.proof.equals(proof))) {
            // ERR:040 rather than ERR:04, for the same reason as ERR:010.
            return error("ERR:040");
        }
        if (user.proof == null) {
            user.proof = proof; // trust on first use
        }
        return ok("<sid>" + newSessionId() + "</sid><uid>" + user.uid + "</uid><name>" + esc(name) + "</name>");
    }

    private String radioList() {
        StringBuilder sb = new StringBuilder("<ver>1</ver>");
        for (Playlist p : playlists) {
            sb.append("<d1><zid>").append(esc(p.zid())).append("</zid><n>").append(esc(p.name()))
                    .append("</n><url>").append(esc(p.description())).append("</url>");
            p.radios().forEach(r -> radioSummary(sb, r, false));
            sb.append("</d1>");
        }
        return ok(sb.toString());
    }

    private static void radioSummary(StringBuilder sb, Radio r, boolean withZid) {
        sb.append("<v><rw>").append(esc(r.id())).append("</rw><rn>").append(esc(r.name())).append("</rn><rd>")
                .append(esc(r.description())).append("</rd><n1>").append(esc(r.image())).append("</n1>");
        if (withZid) {
            sb.append("<zid>").append(esc(r.zid())).append("</zid>");
        }
        sb.append("</v>");
    }

    private String radioDetail(String rw, String lastSongId, String pageSize) {
        Radio r = radios.get(rw);
        if (r == null) {
            return error("ERR:01");
        }
        int size;
        try {
            size = Integer.parseInt(pageSize);
        } catch (NumberFormatException e) {
            size = 30;
        }
        int from = 0;
        for (int i = 0; i < r.songs().size(); i++) {
            if (r.songs().get(i).id().equals(lastSongId)) {
                from = i + 1;
            }
        }
        StringBuilder sb = new StringBuilder("<v><rw>").append(esc(r.id())).append("</rw><rn>").append(esc(r.name()))
                .append("</rn><rd>").append(esc(r.description())).append("</rd><rc>").append(r.songs().size())
                .append("</rc><n1>").append(esc(r.image())).append("</n1><rm><k1></k1><l1></l1>");
        for (Song s : r.songs().subList(from, Math.min(r.songs().size(), from + Math.max(size, 0)))) {
            sb.append("<rmv><w>").append(s.id()).append("</w><x>").append(esc(s.title())).append("</x><o>")
                    .append(esc(s.artist())).append("</o><n2>").append(audioPath(s, false)).append("</n2><n3>")
                    .append(audioPath(s, true)).append("</n3><lo>").append(s.seconds()).append("</lo><zz>")
                    .append(esc(r.name())).append("</zz><gs>").append(s.id()).append("</gs></rmv>");
        }
        sb.append("</rm></v><d3><dn>Related</dn>");
        for (String id : r.related()) {
            Radio rel = radios.get(id);
            if (rel != null) {
                radioSummary(sb, rel, false);
            }
        }
        return ok(sb.append("</d3><pid>0</pid>").toString());
    }

    private static String audioPath(Song s, boolean hq) {
        return "/song/" + s.id() + (hq ? "_hq" : "") + ".wav";
    }

    private String search(String keywords) {
        List<String> words = new ArrayList<>();
        for (String w : keywords.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Radio r : radios.values()) {
            String name = r.name().toLowerCase(Locale.ROOT);
            if (!words.isEmpty() && words.stream().allMatch(name::contains)) {
                radioSummary(sb, r, true);
            }
        }
        return ok(sb.toString());
    }

    private String songInfo(String songId) {
        Song s = songs.get(songId);
        if (s == null) {
            return error("ERR:01");
        }
        return ok("<va><s>" + esc(s.album()) + "</s><sd>" + esc(s.albumText()) + "</sd><n>" + esc(s.albumImage())
                + "</n></va><vp><s>" + esc(s.artist()) + "</s><sd>" + esc(s.singerText()) + "</sd><n>"
                + esc(s.singerImage()) + "</n></vp>");
    }

    private String favSync(String uid, String mode, List<String> ids) {
        Favourites f = favourites.computeIfAbsent(uid, u -> new Favourites());
        int added = 0;
        int removed = 0;
        if (mode.equals("0")) {
            List<String> sent = new ArrayList<>();
            for (String id : ids) {
                id = id.trim();
                if (songs.containsKey(id) && !sent.contains(id)) {
                    sent.add(id);
                    added += f.ids.contains(id) ? 0 : 1;
                }
            }
            removed = f.ids.size() - (sent.size() - added);
            if (added > 0 || removed > 0) {
                f.ids.clear();
                f.ids.addAll(sent);
                f.version++;
            }
        }
        StringBuilder lines = new StringBuilder();
        for (String id : f.ids) {
            Song s = songs.get(id);
            for (String line : new String[] {"", s.title(), s.radioName(), s.artist(), "", audioPath(s, false),
                    audioPath(s, true), String.valueOf(s.seconds()), s.id(), "", ""}) {
                lines.append(line).append('\n');
            }
        }
        return ok("<lis><ver>" + f.version + "</ver><ln><an>" + added + "</an><dn>" + removed + "</dn></ln><sn><an>0</an><dn>0</dn>"
                + "</sn><li><id>1</id><nm>Favourites</nm><ver>" + f.version + "</ver><img></img><des></des><sc2>"
                + esc(lines.toString()) + "</sc2></li></lis>");
    }

    private String newSessionId() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    private static String ok(String inner) {
        return "<c><srsh><sc>OK</sc></srsh>" + inner + "</c>";
    }

    private static String error(String code) {
        return "<c><srsh><sc>" + code + "</sc></srsh></c>";
    }

    // ---------------------------------------------------------------- files

    private static void image(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        int w = dimension(q.get("w"));
        int h = dimension(q.get("h"));
        int rgb = (q.getOrDefault("id", "").hashCode() * 0x9E3779B1) >>> 8;
        send(ex, 200, "image/png", png(w, h, rgb));
    }

    private static int dimension(String s) {
        try {
            return Math.max(1, Math.min(400, Integer.parseInt(s.trim())));
        } catch (RuntimeException e) {
            return 100;
        }
    }

    /** A solid-colour W x H PNG (8-bit RGB, no filtering). */
    private static byte[] png(int w, int h, int rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, p = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                raw[p++] = (byte) (rgb >> 16);
                raw[p++] = (byte) (rgb >> 8);
                raw[p++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w, false);
        putInt(ihdr, 4, h, false);
        ihdr[8] = 8; // bit depth
        ihdr[9] = 2; // colour type RGB
        pngChunk(out, "IHDR", ihdr);
        pngChunk(out, "IDAT", idat.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length, false);
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue(), false);
        out.writeBytes(head);
        out.writeBytes(data);
        out.writeBytes(tail);
    }

    /**
     * The song as a WAV: 8-bit mono, 8 kHz (16 kHz for high quality), a tone whose pitch comes from
     * the song id, LENGTH seconds long.
     */
    private static byte[] wav(Song s, boolean hq) {
        int rate = hq ? 2 * SAMPLE_RATE : SAMPLE_RATE;
        int dataLen = Math.max(s.seconds() * rate, MIN_WAV_BYTES - 44);
        byte[] b = new byte[44 + dataLen];
        String[] tags = {"RIFF", "WAVE", "fmt ", "data"};
        int[] at = {0, 8, 12, 36};
        for (int i = 0; i < tags.length; i++) {
            System.arraycopy(tags[i].getBytes(StandardCharsets.US_ASCII), 0, b, at[i], 4);
        }
        putInt(b, 4, b.length - 8, true);
        putInt(b, 16, 16, true);            // fmt chunk size
        putInt(b, 20, 1 | (1 << 16), true); // PCM, 1 channel
        putInt(b, 24, rate, true);          // sample rate
        putInt(b, 28, rate, true);          // byte rate
        putInt(b, 32, 1 | (8 << 16), true); // block align 1, 8 bits per sample
        putInt(b, 40, dataLen, true);
        double hz = 220 + (Long.parseLong(s.id()) % 24) * 20;
        for (int i = 0; i < dataLen; i++) {
            b[44 + i] = (byte) (128 + Math.round(60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return b;
    }

    /** The music app's download: deterministic bytes. */
    private static byte[] apk() {
        byte[] b = new byte[APK_BYTES];
        System.arraycopy(new byte[] {'P', 'K', 3, 4}, 0, b, 0, 4);
        for (int i = 4; i < b.length; i++) {
            b[i] = (byte) (i * 31 + (i >> 8));
        }
        return b;
    }

    private static void putInt(byte[] b, int at, int v, boolean littleEndian) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (littleEndian ? 8 * i : 24 - 8 * i));
        }
    }

    /** Sends data whole (200) or the part asked by "Range: bytes=N-" / "bytes=N-M" (206, 416 past the end). */
    private static void sendRanged(HttpExchange ex, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            send(ex, 200, type, data);
            return;
        }
        long start = Long.parseLong(m.group(1));
        long end = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
        if (start >= data.length || end < start) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        send(ex, 206, type, Arrays.copyOfRange(data, (int) start, (int) end + 1));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 announces an empty body (Content-length: 0); 0 would mean chunked.
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }

    // ---------------------------------------------------------------- text helpers

    /** The text between the first &lt;name&gt; and the following &lt;/name&gt;, or null. */
    private static String tag(String s, String name) {
        int open = s.indexOf("<" + name + ">");
        if (open < 0) {
            return null;
        }
        int from = open + name.length() + 2;
        int close = s.indexOf("</" + name + ">", from);
        return close < 0 ? null : s.substring(from, close);
    }

    private static List<String> tags(String s, String name) {
        List<String> out = new ArrayList<>();
        String open = "<" + name + ">";
        String close = "</" + name + ">";
        for (int i = s.indexOf(open); i >= 0; i = s.indexOf(open, i)) {
            int e = s.indexOf(close, i + open.length());
            if (e < 0) {
                break;
            }
            out.add(s.substring(i + open.length(), e));
            i = e + close.length();
        }
        return out;
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /** The envelope's uid; " ", "0" and a missing uid all mean "no user" (""). */
    private static String normalUid(String uid) {
        String u = trimmed(uid);
        return u.equals("0") ? "" : u;
    }

    private static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&' -> sb.append("&amp;");
                case '<' -> sb.append("&lt;");
                case '>' -> sb.append("&gt;");
                case '"' -> sb.append("&quot;");
                case '\'' -> sb.append("&apos;");
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }

    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]{1,5}|#[0-9]{1,6}|amp|lt|gt|quot|apos);");

    /** Undoes the app's HTML escaping (TextUtils.htmlEncode) of request values. */
    private static String unescapeHtml(String s) {
        Matcher m = ENTITY.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1);
            String r = switch (e) {
                case "amp" -> "&";
                case "lt" -> "<";
                case "gt" -> ">";
                case "quot" -> "\"";
                case "apos" -> "'";
                default -> new String(Character.toChars(e.startsWith("#x")
                        ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            };
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        return m.appendTail(sb).toString();
    }
}
