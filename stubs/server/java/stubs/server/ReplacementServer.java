/*
 * Replacement for the app's API server, which can't be had here: a small in-memory HTTP server
 * that answers the 20 endpoints of classes/Constants.java (POST /api/<name>, form-encoded UTF-8
 * body, {"response":{"status":...,"message":...}} replies) from a seed file
 * (stubs/server/seed.json) plus what the app posts while the server runs.
 *
 * Settings (system properties): server.port (or env SERVER_PORT, default 8089, used by main),
 * server.seed (path of the seed file, default stubs/server/seed.json relative to the working
 * directory, then the class path), server.minVersion (overrides the seed's min_version).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Pattern;

public final class ReplacementServer {

    private static final String[] HOUSEHOLD_KEYS = {"household_code", "household_head", "gender",
            "marital_status", "religion", "social_group", "main_occupation", "is_in_bpl",
            "total_members", "total_male", "total_female", "3_5_years", "6_13_years", "14_18_years",
            "is_migrated", "where_migrated", "who_migrated", "latitude", "longitude"};
    /** Parsed with Integer.parseInt by the app: must be integers, "0" when missing. */
    private static final Set<String> INT_KEYS = Set.of("3_5_years", "6_13_years", "14_18_years");
    private static final String[] CHILD_KEYS = {"household_code", "child_name", "s_no",
            "father_name", "mother_name", "dob", "age", "gender", "marital_status",
            "is_child_disabled", "is_child_engaged", "education_status", "enrolled_class",
            "enrolled_institute", "reason1", "reason2"};
    private static final String[] WOMAN_KEYS = {"name", "father_husband_name", "social_group", "dob"};
    private static final String[] CHILD_FORM_KEYS = {"krp_user_name", "block_name", "school_name",
            "dise_code", "panchayat_name", "habitation_name", "coaching_center", "monitoring_date",
            "pray_practice", "play_activity", "tlm_availability", "latitude", "longitude"};
    private static final String[] WOMEN_FORM_KEYS = {"krp_user_name", "block_name",
            "panchayat_name", "habitation_name", "coaching_center", "monitoring_date",
            "song_practice", "monthly_activity", "tlm_availability", "latitude", "longitude"};
    private static final String[] ROW_KEYS = {"survey_id", "attendance", "language", "math"};
    private static final String[] AREA_LEVELS = {"blocks", "clusters", "villages", "habitations"};
    private static final Pattern DOB = Pattern.compile("\\d{1,2}-\\d{1,2}-\\d{4}");
    private static final Pattern INT = Pattern.compile("\\d+");
    private static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter COACHING_DATE =
            DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss").withZone(ZoneId.systemDefault());

    /** A reply with status "error" and this message (HTTP 200, so the app shows the message). */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        ApiError(String message) {
            super(message);
        }
    }

    private static final class Household {
        String id, userId, habitationId, year;
        Map<String, String> fields = new HashMap<>();
        final List<Child> children = new ArrayList<>();
        long stamp;
    }

    private static final class Child {
        String id;
        Household household;
        Map<String, String> fields = new HashMap<>();
        String addedToCoaching = "0", dateAddedToCoaching = "", addedToSchool = "0", dateAddedToSchool = "";
    }

    private static final class Woman {
        String id, userId, habitationId, year;
        Map<String, String> fields = new HashMap<>();
        String addedToCoaching = "0", dateAddedToCoaching = "";
        long stamp;
    }

    private static final class MonitoringForm {
        String userId;
        Map<String, String> fields;
        List<Map<String, String>> rows;
        long stamp;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<Map<String, String>, JsonObject>> endpoints = new HashMap<>();
    private final JsonObject seed;
    private final String minVersion;
    private final HttpServer http;
    private final ExecutorService executor;
    private final long seedStamp;
    private long clock;

    private int nextHouseholdId = 5001, nextChildId = 7001, nextWomanId = 9001;
    private final Map<String, Household> households = new LinkedHashMap<>();
    private final Map<String, Child> children = new HashMap<>();
    private final Map<String, Woman> women = new LinkedHashMap<>();
    private final Map<String, MonitoringForm> childrenForms = new LinkedHashMap<>();
    private final Map<String, MonitoringForm> womenForms = new LinkedHashMap<>();

    private ReplacementServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        String override = System.getProperty("server.minVersion");
        this.minVersion = override != null && !override.isBlank() ? override.trim()
                : seed.has("min_version") ? seed.get("min_version").getAsString() : "0";
        this.seedStamp = tick();
        endpoints.put("userAuthentication", this::userAuthentication);
        endpoints.put("checkAPIVersion", this::checkApiVersion);
        endpoints.put("getConfiguration", this::getConfiguration);
        endpoints.put("getUserAreas", this::getUserAreas);
        endpoints.put("getLanguages", this::getLanguages);
        endpoints.put("getShikshaSevakOfKrp", this::getShikshaSevakOfKrp);
        endpoints.put("getDiseCodeDetails", p -> seedList(p, "dise_codes", "data", true,
                "id", "dise_code", "school_name", "panchayat_name"));
        endpoints.put("getTranslations", p -> seedList(p, "translations", "translations", false,
                "language_code", "key", "translation"));
        endpoints.put("getDropdownContent", this::getDropdownContent);
        endpoints.put("getWomenSurveyDetails", this::getWomenSurveyDetails);
        endpoints.put("getSurveyDetails", this::getSurveyDetails);
        endpoints.put("getChildrenMonitoringDetails", p -> getMonitoringDetails(p, true));
        endpoints.put("getWomenMonitoringDetails", p -> getMonitoringDetails(p, false));
        endpoints.put("getChildrenCoachingCenters", p -> getCoachingCenters(p, "children_coaching_centers"));
        endpoints.put("getWomenCoachingCenters", p -> getCoachingCenters(p, "women_coaching_centers"));
        endpoints.put("postChildrenSurvey", this::postChildrenSurvey);
        endpoints.put("postWomenSurvey", this::postWomenSurvey);
        endpoints.put("addToCoaching", this::addToCoaching);
        endpoints.put("postChildrenMonitoring", p -> postMonitoring(p, true));
        endpoints.put("postWomenMonitoring", p -> postMonitoring(p, false));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the configured seed file. */
    public static ReplacementServer start(int port) {
        return start(port, null);
    }

    /** Same, with an explicit seed file (null = the configured one). */
    public static ReplacementServer start(int port, Path seedFile) {
        try {
            return new ReplacementServer(port, loadSeed(seedFile));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the replacement server: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        String port = System.getProperty("server.port");
        if (port == null || port.isBlank()) port = System.getenv("SERVER_PORT");
        ReplacementServer server = start(port == null || port.isBlank() ? 8089 : Integer.parseInt(port.trim()));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
    }

    private static JsonObject loadSeed(Path explicit) throws IOException {
        String configured = System.getProperty("server.seed");
        Path file = explicit != null ? explicit
                : configured != null && !configured.isBlank() ? Path.of(configured.trim()) : null;
        if (file == null && Files.isRegularFile(Path.of("stubs/server/seed.json"))) {
            file = Path.of("stubs/server/seed.json");
        }
        if (file != null) {
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        try (InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream("stubs/server/seed.json")) {
            if (in == null) throw new IOException("seed file stubs/server/seed.json not found (set server.seed)");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonObject reply;
        try {
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith("/api/") ? path.substring(5) : null;
            Function<Map<String, String>, JsonObject> endpoint = name == null ? null : endpoints.get(name);
            if (endpoint == null) {
                code = 404;
                reply = error("Unknown endpoint: " + path);
            } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                code = 405;
                reply = error("Only POST is supported");
            } else {
                Map<String, String> params = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                synchronized (this) {
                    reply = endpoint.apply(params);
                }
            }
        } catch (ApiError e) {
            reply = error(e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            reply = error("Internal server error: " + e);
        }
        JsonObject envelope = new JsonObject();
        envelope.add("response", reply);
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        return o;
    }

    // ---------------------------------------------------------------- small helpers

    /** Strictly increasing server clock in ms, used for record stamps and reply timestamps. */
    private long tick() {
        clock = Math.max(System.currentTimeMillis(), clock + 1);
        return clock;
    }

    private JsonObject successWithTimestamp() {
        JsonObject o = success("ok");
        o.addProperty("timestamp", STAMP.format(Instant.ofEpochMilli(tick())));
        return o;
    }

    /** -1 for a full fetch, else the stamp of last_fetch_time (records newer than it are sent). */
    private static long since(Map<String, String> p) {
        if (!"partial".equalsIgnoreCase(param(p, "fetch_type"))) return -1;
        try {
            return LocalDateTime.parse(param(p, "last_fetch_time"), STAMP).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Copy of the given keys with every value as a string ("" when missing). */
    private static JsonObject strings(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(src, k));
        return o;
    }

    private static Map<String, String> flatten(JsonObject src, String... keys) {
        Map<String, String> m = new HashMap<>();
        for (String k : keys) m.put(k, str(src, k).trim());
        return m;
    }

    private static JsonObject toJson(Map<String, String> fields, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, fields.getOrDefault(k, ""));
        return o;
    }

    private static JsonElement parseJson(String text, String param) {
        if (text.isEmpty()) throw new ApiError("Parameter " + param + " is required");
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new ApiError("Parameter " + param + " is not valid JSON");
        }
    }

    private static JsonObject parseObject(String text, String param) {
        JsonElement e = parseJson(text, param);
        if (!e.isJsonObject()) throw new ApiError("Parameter " + param + " must be a JSON object");
        return e.getAsJsonObject();
    }

    private static JsonArray parseArray(String text, String param) {
        JsonElement e = parseJson(text, param);
        if (!e.isJsonArray()) throw new ApiError("Parameter " + param + " must be a JSON array");
        return e.getAsJsonArray();
    }

    private JsonObject user(Map<String, String> p) {
        String id = param(p, "user_id");
        if (id.isEmpty()) throw new ApiError("Parameter user_id is required");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new ApiError("Unknown user_id: " + id);
    }

    private static Set<String> habitationsOf(JsonObject user) {
        Set<String> s = new HashSet<>();
        if (user.has("habitations")) for (JsonElement e : user.getAsJsonArray("habitations")) s.add(e.getAsString());
        return s;
    }

    private static void requireHabitation(JsonObject user, String habitationId) {
        if (habitationId.isEmpty()) throw new ApiError("Parameter habitation_id is required");
        if (!habitationsOf(user).contains(habitationId)) {
            throw new ApiError("Habitation " + habitationId + " is not assigned to user " + str(user, "id"));
        }
    }

    private static void checkDob(String dob, String who) {
        if (!dob.isEmpty() && !DOB.matcher(dob).matches()) {
            throw new ApiError("Invalid dob of " + who + ": '" + dob + "' (expected d-M-yyyy)");
        }
    }

    private static String now() {
        return COACHING_DATE.format(Instant.now());
    }

    // ---------------------------------------------------------------- authentication, version

    private JsonObject userAuthentication(Map<String, String> p) {
        String name = param(p, "user");
        String encoded = p.getOrDefault("password", "").replaceAll("\\s", "");
        if (name.isEmpty() || encoded.isEmpty()) throw new ApiError("Username and password are required");
        String password;
        try {
            password = new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new ApiError("Invalid username or password");
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            // exact match, or with the decoded text trimmed (a newline encoded inside the Base64)
            boolean passwordOk = str(u, "password").equals(password) || str(u, "password").equals(password.strip());
            if (str(u, "username").equalsIgnoreCase(name) && passwordOk) {
                JsonObject o = success("Login successful");
                o.addProperty("user_id", u.get("id").getAsInt());
                for (String k : new String[]{"user_type_id", "firstname", "lastname", "username", "email"}) {
                    o.addProperty(k, str(u, k));
                }
                return o;
            }
        }
        throw new ApiError("Invalid username or password");
    }

    private JsonObject checkApiVersion(Map<String, String> p) {
        String version = param(p, "version");
        if (version.isEmpty()) throw new ApiError("Parameter version is required");
        JsonObject o = success("ok");
        o.addProperty("force_upgrade", compareVersions(version, minVersion) < 0);
        return o;
    }

    /** Numeric comparison by dot parts ("1.10" > "1.9", "1.3" == "1.3.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Long.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) return c;
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].trim().replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
    }

    // ---------------------------------------------------------------- download chain (seed data)

    private JsonObject getConfiguration(Map<String, String> p) {
        JsonObject o = successWithTimestamp();
        o.add("data", strings(seed.getAsJsonObject("configuration"), "survey_year",
                "monitoring_time_frame", "survey_edit_time_frame", "monitoring_edit_time_frame"));
        return o;
    }

    private JsonObject getUserAreas(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject o = successWithTimestamp();
        JsonObject areas = new JsonObject();
        areas.add("district", areaLevel(seed.getAsJsonArray("areas"), 0, habitationsOf(user)));
        o.add("areas", areas);
        return o;
    }

    /** The part of one level of the areas tree that leads to the user's habitations, keyed by id. */
    private static JsonObject areaLevel(JsonArray nodes, int depth, Set<String> habitations) {
        JsonObject level = new JsonObject();
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            String id = str(node, "id");
            JsonObject out = new JsonObject();
            out.addProperty("id", id);
            JsonObject names = new JsonObject();
            for (Map.Entry<String, JsonElement> n : node.getAsJsonObject("name").entrySet()) {
                JsonObject name = new JsonObject();
                name.addProperty("language_code", n.getKey());
                name.addProperty("value", n.getValue().getAsString());
                names.add(n.getKey(), name);
            }
            out.add("name", names);
            if (depth < AREA_LEVELS.length) {
                JsonArray below = node.has(AREA_LEVELS[depth]) ? node.getAsJsonArray(AREA_LEVELS[depth]) : new JsonArray();
                JsonObject sub = areaLevel(below, depth + 1, habitations);
                if (sub.size() == 0) continue;
                out.add(AREA_LEVELS[depth], sub);
            } else if (!habitations.contains(id)) {
                continue;
            }
            level.add(id, out);
        }
        return level;
    }

    private JsonObject getLanguages(Map<String, String> p) {
        JsonObject o = success("ok");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("languages")) list.add(strings(e.getAsJsonObject(), "id", "code", "name"));
        o.add("languages", list);
        return o;
    }

    private JsonObject getShikshaSevakOfKrp(Map<String, String> p) {
        JsonObject user = user(p);
        JsonObject o = successWithTimestamp();
        JsonArray list = new JsonArray();
        if (user.has("shiksha_sevaks")) {
            for (JsonElement e : user.getAsJsonArray("shiksha_sevaks")) list.add(strings(e.getAsJsonObject(), "id", "name", "code"));
        }
        o.add("shiksha_sevaks", list);
        return o;
    }

    /** A flat seed list (sent whole on a full fetch, empty on a partial one: seed rows never change). */
    private JsonObject seedList(Map<String, String> p, String seedKey, String replyKey, boolean needsUser, String... keys) {
        if (needsUser) user(p);
        boolean send = since(p) < seedStamp;
        JsonObject o = successWithTimestamp();
        JsonArray list = new JsonArray();
        if (send) for (JsonElement e : seed.getAsJsonArray(seedKey)) list.add(strings(e.getAsJsonObject(), keys));
        o.add(replyKey, list);
        return o;
    }

    private JsonObject getDropdownContent(Map<String, String> p) {
        boolean send = since(p) < seedStamp;
        JsonObject o = successWithTimestamp();
        JsonObject content = new JsonObject();
        if (send) {
            for (Map.Entry<String, JsonElement> form : seed.getAsJsonObject("dropdowns").entrySet()) {
                JsonObject fields = new JsonObject();
                for (Map.Entry<String, JsonElement> field : form.getValue().getAsJsonObject().entrySet()) {
                    JsonArray list = new JsonArray();
                    for (JsonElement lang : seed.getAsJsonArray("languages")) {
                        String code = str(lang.getAsJsonObject(), "code");
                        for (JsonElement e : field.getValue().getAsJsonArray()) {
                            JsonObject item = e.getAsJsonObject();
                            if (!item.has(code)) continue;
                            JsonObject entry = new JsonObject();
                            entry.addProperty("id", str(item, "id"));
                            entry.addProperty("language_code", code);
                            entry.addProperty("value", str(item, code));
                            list.add(entry);
                        }
                    }
                    fields.add(field.getKey(), list);
                }
                content.add(form.getKey(), fields);
            }
        }
        o.add("content", content);
        return o;
    }

    private JsonObject getCoachingCenters(Map<String, String> p, String seedKey) {
        Set<String> habitations = habitationsOf(user(p));
        boolean send = since(p) < seedStamp;
        JsonObject o = successWithTimestamp();
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(seedKey)) {
            JsonObject c = e.getAsJsonObject();
            if (send && habitations.contains(str(c, "habitation_id"))) {
                list.add(strings(c, "id", "coaching_center", "habitation_id"));
            }
        }
        o.add("data", list);
        return o;
    }

    // ---------------------------------------------------------------- download chain (stored data)

    /** A user sees the surveys of the habitations mapped to them and the ones they posted. */
    private static boolean visible(JsonObject user, String ownerId, String habitationId) {
        return str(user, "id").equals(ownerId) || habitationsOf(user).contains(habitationId);
    }

    private JsonObject getSurveyDetails(Map<String, String> p) {
        JsonObject user = user(p);
        long since = since(p);
        String surveyId = param(p, "survey_id"), habitationId = param(p, "habitation_id");
        String coaching = param(p, "added_to_coaching"), school = param(p, "added_to_school");
        JsonObject o = successWithTimestamp();
        o.addProperty("user_id", user.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (Household h : households.values()) {
            if (h.stamp <= since || !visible(user, h.userId, h.habitationId)) continue;
            if (!surveyId.isEmpty() && !surveyId.equals(h.id)) continue;
            if (!habitationId.isEmpty() && !habitationId.equals(h.habitationId)) continue;
            if (!coaching.isEmpty() && h.children.stream().noneMatch(c -> coaching.equals(c.addedToCoaching))) continue;
            if (!school.isEmpty() && h.children.stream().noneMatch(c -> school.equals(c.addedToSchool))) continue;
            JsonObject item = toJson(h.fields, HOUSEHOLD_KEYS);
            for (String k : INT_KEYS) if (h.fields.getOrDefault(k, "").isEmpty()) item.addProperty(k, "0");
            item.addProperty("id", h.id);
            item.addProperty("habitation_id", h.habitationId);
            JsonArray kids = new JsonArray();
            for (Child c : h.children) {
                JsonObject kid = toJson(c.fields, CHILD_KEYS);
                kid.addProperty("id", c.id);
                if (c.fields.getOrDefault("household_code", "").isEmpty()) {
                    kid.addProperty("household_code", h.fields.getOrDefault("household_code", ""));
                }
                kid.addProperty("added_to_coaching", c.addedToCoaching);
                kid.addProperty("date_added_to_coaching", c.dateAddedToCoaching);
                kid.addProperty("added_to_school", c.addedToSchool);
                kid.addProperty("date_added_to_school", c.dateAddedToSchool);
                kids.add(kid);
            }
            item.add("children", kids);
            list.add(item);
        }
        o.add("survey", list);
        return o;
    }

    private JsonObject getWomenSurveyDetails(Map<String, String> p) {
        JsonObject user = user(p);
        long since = since(p);
        String surveyId = param(p, "survey_id"), habitationId = param(p, "habitation_id");
        String coaching = param(p, "added_to_coaching");
        JsonObject o = successWithTimestamp();
        o.addProperty("user_id", user.get("id").getAsInt());
        JsonArray list = new JsonArray();
        for (Woman w : women.values()) {
            if (w.stamp <= since || !visible(user, w.userId, w.habitationId)) continue;
            if (!surveyId.isEmpty() && !surveyId.equals(w.id)) continue;
            if (!habitationId.isEmpty() && !habitationId.equals(w.habitationId)) continue;
            if (!coaching.isEmpty() && !coaching.equals(w.addedToCoaching)) continue;
            JsonObject item = toJson(w.fields, WOMAN_KEYS);
            item.addProperty("id", w.id);
            item.addProperty("habitation_id", w.habitationId);
            item.addProperty("added_to_coaching", w.addedToCoaching);
            item.addProperty("date_added_to_coaching", w.dateAddedToCoaching);
            list.add(item);
        }
        o.add("survey", list);
        return o;
    }

    private JsonObject getMonitoringDetails(Map<String, String> p, boolean childrenForms) {
        JsonObject user = user(p);
        String userId = str(user, "id");
        long since = since(p);
        JsonObject o = successWithTimestamp();
        JsonArray list = new JsonArray();
        for (MonitoringForm f : (childrenForms ? this.childrenForms : womenForms).values()) {
            if (f.stamp <= since || !f.userId.equals(userId)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("form_id", f.fields.get("form_id"));
            item.addProperty("user_id", user.get("id").getAsInt());
            for (String k : childrenForms ? CHILD_FORM_KEYS : WOMEN_FORM_KEYS) {
                item.addProperty(k.equals("dise_code") ? "school_dise_code" : k, f.fields.getOrDefault(k, ""));
            }
            JsonArray rows = new JsonArray();
            for (Map<String, String> r : f.rows) rows.add(toJson(r, ROW_KEYS));
            item.add(childrenForms ? "children_details" : "women_details", rows);
            list.add(item);
        }
        o.add("monitoring_details", list);
        return o;
    }

    // ---------------------------------------------------------------- uploads

    private JsonObject postChildrenSurvey(Map<String, String> p) {
        JsonObject user = user(p);
        String habitationId = param(p, "habitation_id");
        requireHabitation(user, habitationId);
        JsonObject survey = parseObject(param(p, "survey"), "survey");
        Map<String, String> fields = flatten(survey, HOUSEHOLD_KEYS);
        String code = fields.get("household_code");
        if (code.isEmpty()) throw new ApiError("household_code is required");
        for (String k : INT_KEYS) {
            if (!fields.get(k).isEmpty() && !INT.matcher(fields.get(k)).matches()) {
                throw new ApiError(k + " must be a whole number, got '" + fields.get(k) + "'");
            }
        }
        JsonElement kidsJson = survey.get("children");
        if (kidsJson != null && !kidsJson.isJsonNull() && !kidsJson.isJsonArray()) throw new ApiError("children must be an array");
        List<JsonObject> postedKids = new ArrayList<>();
        Set<String> serials = new HashSet<>();
        if (kidsJson != null && kidsJson.isJsonArray()) {
            for (JsonElement e : kidsJson.getAsJsonArray()) {
                if (!e.isJsonObject()) throw new ApiError("children must hold objects");
                JsonObject kid = e.getAsJsonObject();
                String sno = str(kid, "s_no").trim();
                if (sno.isEmpty()) throw new ApiError("s_no is required for every child");
                if (!serials.add(sno)) throw new ApiError("Duplicate child s_no " + sno + " in household " + code);
                checkDob(str(kid, "dob").trim(), "child " + sno);
                postedKids.add(kid);
            }
        }

        String surveyId = param(p, "survey_id");
        Household h = null;
        if (!surveyId.isEmpty()) {
            h = households.get(surveyId);
            if (h == null) throw new ApiError("Unknown survey_id: " + surveyId);
        }
        for (Household other : households.values()) {
            if (other != h && other.habitationId.equals(habitationId)
                    && other.fields.get("household_code").equalsIgnoreCase(code)) {
                if (h != null) {
                    throw new ApiError("Household code " + code + " already exists in habitation " + habitationId);
                }
                h = other; // resubmission of a household whose reply was lost
            }
        }
        boolean created = h == null;
        if (created) {
            h = new Household();
            h.id = String.valueOf(nextHouseholdId++);
            households.put(h.id, h);
        }
        h.userId = str(user, "id");
        h.habitationId = habitationId;
        h.year = param(p, "year");
        h.fields = fields;
        h.stamp = tick();

        // children: first by their server id, then by s_no among this household's other children
        Child[] matched = new Child[postedKids.size()];
        Set<Child> used = new HashSet<>();
        for (int i = 0; i < matched.length; i++) {
            Child c = children.get(str(postedKids.get(i), "id").trim());
            if (c != null && c.household == h && used.add(c)) matched[i] = c;
        }
        for (int i = 0; i < matched.length; i++) {
            if (matched[i] != null) continue;
            String sno = str(postedKids.get(i), "s_no").trim();
            for (Child c : h.children) {
                if (!used.contains(c) && sno.equals(c.fields.get("s_no"))) {
                    matched[i] = c;
                    used.add(c);
                    break;
                }
            }
            if (matched[i] == null) {
                Child c = new Child();
                c.id = String.valueOf(nextChildId++);
                c.household = h;
                h.children.add(c);
                children.put(c.id, c);
                matched[i] = c;
            }
        }
        JsonArray ids = new JsonArray();
        for (int i = 0; i < matched.length; i++) {
            matched[i].fields = flatten(postedKids.get(i), CHILD_KEYS);
            JsonObject pair = new JsonObject();
            pair.addProperty("sno", matched[i].fields.get("s_no"));
            pair.addProperty("child_id", matched[i].id);
            ids.add(pair);
        }
        JsonObject o = success(created ? "Household survey saved" : "Household survey updated");
        o.addProperty("survey_id", h.id);
        o.add("children_ids", ids);
        return o;
    }

    private JsonObject postWomenSurvey(Map<String, String> p) {
        JsonObject user = user(p);
        String habitationId = param(p, "habitation_id");
        requireHabitation(user, habitationId);
        Map<String, String> fields = flatten(parseObject(param(p, "survey"), "survey"), WOMAN_KEYS);
        if (fields.get("name").isEmpty()) throw new ApiError("name is required");
        checkDob(fields.get("dob"), "woman " + fields.get("name"));
        String userId = str(user, "id");
        String surveyId = param(p, "survey_id");
        Woman w = null;
        if (!surveyId.isEmpty()) {
            w = women.get(surveyId);
            if (w == null) throw new ApiError("Unknown survey_id: " + surveyId);
        } else {
            for (Woman other : women.values()) { // resubmission of a woman whose reply was lost
                if (other.userId.equals(userId) && other.habitationId.equals(habitationId) && other.fields.equals(fields)) w = other;
            }
        }
        boolean created = w == null;
        if (created) {
            w = new Woman();
            w.id = String.valueOf(nextWomanId++);
            women.put(w.id, w);
        }
        w.userId = userId;
        w.habitationId = habitationId;
        w.year = param(p, "year");
        w.fields = fields;
        w.stamp = tick();
        JsonObject o = success(created ? "Woman survey saved" : "Woman survey updated");
        o.addProperty("survey_id", w.id);
        return o;
    }

    private JsonObject addToCoaching(Map<String, String> p) {
        user(p);
        String surveyId = param(p, "survey_id"), type = param(p, "type");
        if (surveyId.isEmpty()) throw new ApiError("Parameter survey_id is required");
        if (type.equals("1")) {
            Child c = children.get(surveyId);
            if (c == null) throw new ApiError("Unknown child survey_id: " + surveyId);
            if (!c.addedToCoaching.equals("1")) {
                c.addedToCoaching = "1";
                c.dateAddedToCoaching = now();
                c.household.stamp = tick();
            }
            return success("Child added to coaching");
        } else if (type.equals("2")) {
            Woman w = women.get(surveyId);
            if (w == null) throw new ApiError("Unknown woman survey_id: " + surveyId);
            if (!w.addedToCoaching.equals("1")) {
                w.addedToCoaching = "1";
                w.dateAddedToCoaching = now();
                w.stamp = tick();
            }
            return success("Woman added to coaching");
        }
        throw new ApiError("Parameter type must be 1 (child) or 2 (woman)");
    }

    private JsonObject postMonitoring(Map<String, String> p, boolean childrenForm) {
        JsonObject user = user(p);
        JsonObject data = parseObject(param(p, "form_data"), "form_data");
        JsonArray rowsJson = parseArray(param(p, "monitoring_data"), "monitoring_data");
        MonitoringForm f = new MonitoringForm();
        f.userId = str(user, "id");
        f.fields = flatten(data, childrenForm ? CHILD_FORM_KEYS : WOMEN_FORM_KEYS);
        f.fields.put("form_id", str(data, "form_id").trim());
        if (f.fields.get("form_id").isEmpty()) throw new ApiError("form_id is required");
        f.rows = new ArrayList<>();
        for (JsonElement e : rowsJson) {
            if (!e.isJsonObject()) throw new ApiError("monitoring_data must hold objects");
            f.rows.add(flatten(e.getAsJsonObject(), ROW_KEYS));
        }
        f.stamp = tick();
        Map<String, MonitoringForm> store = childrenForm ? childrenForms : womenForms;
        boolean replaced = store.put(f.userId + "\n" + f.fields.get("form_id"), f) != null;
        return success(replaced ? "Monitoring form updated" : "Monitoring form saved");
    }
}
