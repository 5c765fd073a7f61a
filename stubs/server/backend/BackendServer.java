// Stand-in for the app's backend: the HTTP API the app reaches through ISUrlManager (users, tokens,
// organizations, forms, tasks, claims, notes, media, submissions, invites, channels, events) and the legacy
// NetworkController profile save (POST /api/v3/profile). It replaces the remote hosts named in
// ISUtilsGeneral and NetworkController. Data lives in memory, loaded from a JSON data file (see
// stubs/server/sample-data.json); it binds 127.0.0.1 only.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Top-level keys of the data: users, organizations, forms, tasks, invites, channels, messages,
 * events, submissions, media (entries may carry "dataBase64" with the file bytes) and the optional
 * number tokenLifetimeMillis (default one day; 0 or less: tokens never expire).
 */
public class BackendServer
{
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String[] COLLECTIONS = {"users", "organizations", "forms", "tasks", "invites", "channels", "messages", "events", "submissions", "media"};
    private static final Map<String, String> ACTIONS = new HashMap<>();
    static {
        ACTIONS.put("accept", "Assigned");
        ACTIONS.put("schedule", "Scheduled");
        ACTIONS.put("en-route", "En Route");
        ACTIONS.put("arrive", "Arrived");
        ACTIONS.put("depart", "Departed");
        ACTIONS.put("complete", "Completed");
        ACTIONS.put("decline", "Declined");
        ACTIONS.put("cancel", "Cancelled");
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, byte[]> mediaBytes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private volatile long tokenLifetimeMillis = 24L * 3600 * 1000;
    private HttpServer server;
    private ExecutorService executor;

    private static final class Session
    {
        final String userId;
        final long issuedAt = System.currentTimeMillis();
        boolean expired;

        Session(String userId) { this.userId = userId; }
    }

    /** An answer with an HTTP status, thrown by handlers that refuse a request. */
    private static final class HttpError extends RuntimeException
    {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        HttpError(int status, String message, String name) { this(status, errorBody(message, name)); }

        HttpError(int status, JsonObject body)
        {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }
    }

    private static final class Reply
    {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    //
    // MARK: - Public API
    //

    public BackendServer(JsonObject data)
    {
        this.data = data;
        stripNulls(data);
        for (String name : COLLECTIONS)
            if (!data.has(name) || !data.get(name).isJsonArray()) data.add(name, new JsonArray());
        if (data.has("tokenLifetimeMillis")) tokenLifetimeMillis = data.get("tokenLifetimeMillis").getAsLong();
        for (JsonElement element : data.getAsJsonArray("media")) {
            JsonObject media = element.getAsJsonObject();
            if (media.has("dataBase64")) {
                mediaBytes.put(str(media, "id"), Base64.getMimeDecoder().decode(str(media, "dataBase64")));
                media.remove("dataBase64");
            }
        }
    }

    public BackendServer(String json) { this(JsonParser.parseString(json).getAsJsonObject()); }

    public static BackendServer start(int port, File dataFile) throws IOException
    {
        return start(port, new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts with the given JSON data text (not a path; use the File overload for a file). */
    public static BackendServer start(int port, String json) throws IOException { return new BackendServer(json).start(port); }

    public static BackendServer start(int port, JsonObject data) throws IOException { return new BackendServer(data).start(port); }

    /** Binds 127.0.0.1:port (0 = any free port) and starts answering. */
    public BackendServer start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stub");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop()
    {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public int getPort() { return server.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort(); }

    /** Applies to every token at check time, also to tokens already issued. */
    public void setTokenLifetimeMillis(long millis) { tokenLifetimeMillis = millis; }

    /** Makes every token issued so far answer 403 ExpiredTokenError; refresh still accepts them. */
    public synchronized void expireTokens() { for (Session session : sessions.values()) session.expired = true; }

    /** The live in-memory store; read it while no request is running. */
    public JsonObject data() { return data; }

    /** The live entry with this "id" in a top-level collection ("tasks", "users", ...), or null. */
    public synchronized JsonObject find(String collection, String id) { return byKey(data.getAsJsonArray(collection), "id", id); }

    public synchronized byte[] mediaBytes(String mediaId) { return mediaBytes.get(mediaId); }

    /** "METHOD /path?query" of every request so far, in order. */
    public List<String> requests() { synchronized (requestLog) { return new ArrayList<>(requestLog); } }

    /** Runs the server on 127.0.0.1: arguments [port (default 8080)] [data file (default stubs/server/sample-data.json)]. */
    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/sample-data.json");
        BackendServer backend = start(port, file);
        System.out.println("Backend stand-in at " + backend.getBaseUrl() + " with data " + file);
        Thread.currentThread().join();
    }

    //
    // MARK: - Dispatch
    //

    private void handle(HttpExchange exchange) throws IOException
    {
        Reply reply;
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getRawPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            requestLog.add(method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery));
            byte[] body = readAll(exchange.getRequestBody());
            List<String> parts = new ArrayList<>();
            for (String segment : rawPath.split("/"))
                if (!segment.isEmpty()) parts.add(URLDecoder.decode(segment, "UTF-8"));
            synchronized (this) {
                reply = route(method, parts.toArray(new String[0]), query(rawQuery), exchange.getRequestHeaders(), body);
            }
        }
        catch (HttpError error) {
            reply = json(error.status, error.body);
        }
        catch (RuntimeException error) {
            reply = json(500, errorBody("Server error: " + error, "ServerError"));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet())
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
        exchange.close();
    }

    private Reply route(String m, String[] s, Map<String, String> query, Headers h, byte[] raw)
    {
        boolean get = m.equals("GET"), post = m.equals("POST"), put = m.equals("PUT");

        // No x-auth needed
        if (post && match(s, "users", "login")) return login(body(raw));
        if (post && match(s, "users", "sign-up")) return signUp(body(raw));
        if (post && match(s, "users", "forget-password")) return forgetPassword(body(raw));
        if (post && match(s, "users", "refresh")) return refresh("");
        if (post && match(s, "users", "refresh", "*")) return refresh(s[2]);
        if (post && match(s, "api", "v3", "profile")) return legacyProfile(query.get("token"), body(raw));

        // Users
        if (put && match(s, "users", "*")) return updateUser(auth(h), s[1], body(raw));
        if (get && match(s, "users", "*", "tasks")) return listOf(userTasks(self(auth(h), s[1])));
        if (get && match(s, "users", "*", "invites")) return invites(self(auth(h), s[1]));
        if (get && match(s, "users", "*", "channels")) return channels(self(auth(h), s[1]));

        // Organizations and forms
        if (get && match(s, "organizations")) return listOf(orgsOf(auth(h)));
        if (get && match(s, "organizations", "*", "forms")) return forms(member(auth(h), s[1]), null);
        if (get && match(s, "organizations", "*", "forms", "*")) return forms(member(auth(h), s[1]), s[3]);
        if (get && match(s, "organizations", "*", "submissions", "*")) return submission(member(auth(h), s[1]), s[3]);

        // Tasks
        if (put && match(s, "organizations", "*", "tasks", "*")) return updateTask(auth(h), s[1], s[3], body(raw));
        if (put && match(s, "organizations", "*", "tasks", "*", "*")) return taskAction(auth(h), s[1], s[3], s[4], body(raw));
        if (post && match(s, "organizations", "*", "tasks", "*", "notes")) return addNote(auth(h), s[1], s[3], null, body(raw));
        if (post && match(s, "organizations", "*", "tasks", "*", "notes", "*")) return addNote(auth(h), s[1], s[3], s[5], body(raw));
        if (post && match(s, "organizations", "*", "tasks", "*", "submissions")) return saveSubmission(auth(h), s[1], s[3], null, body(raw));
        if ((post || put) && match(s, "organizations", "*", "tasks", "*", "submissions", "*")) return saveSubmission(auth(h), s[1], s[3], s[5], body(raw));

        // Claims and their media
        if (put && match(s, "organizations", "*", "claims", "*")) return updateClaim(auth(h), s[1], s[3], body(raw));
        if (post && match(s, "organizations", "*", "claims", "*", "media")) return uploadMedia(auth(h), s[1], s[3], null, h, raw);
        if (post && match(s, "organizations", "*", "claims", "*", "media", "*")) return uploadMedia(auth(h), s[1], s[3], s[5], h, raw);
        if (get && match(s, "organizations", "*", "claims", "*", "media", "*")) return getMedia(auth(h), s[1], s[3], s[5]);

        // Invites, channels, events
        if (post && match(s, "invites", "*", "accept")) return answerInvite(auth(h), s[1], true);
        if (post && match(s, "invites", "*", "decline")) return answerInvite(auth(h), s[1], false);
        if (get && match(s, "channels", "*")) return messages(auth(h), s[1]);
        if (post && match(s, "channels", "*", "messages")) return sendMessage(auth(h), s[1], body(raw));
        if (get && match(s, "events")) return events(auth(h));

        throw new HttpError(404, "Not found", "NotFound");
    }

    //
    // MARK: - Users and tokens
    //

    private Reply login(JsonObject b)
    {
        JsonObject user = byEmail(str(b, "email"));
        if (user == null || str(b, "password").isEmpty() || !str(user, "password").equals(str(b, "password")) || "Deleted".equals(str(user, "status")))
            throw new HttpError(401, "Invalid email or password", "INVALID_CREDENTIALS_ERROR");
        Reply reply = json(200, publicUser(user));
        reply.headers.put("x-auth", issueToken(str(user, "id")));
        return reply;
    }

    private Reply signUp(JsonObject b)
    {
        String email = str(b, "email").trim();
        if (email.isEmpty() || str(b, "password").isEmpty())
            throw new HttpError(400, "Email and password are required", "ValidationError");
        if (byEmail(email) != null)
            throw new HttpError(409, "A user with this email already exists", "DuplicateEmailError");
        JsonObject user = new JsonObject();
        String id = newId();
        user.addProperty("id", id);
        user.addProperty("userId", id);
        for (String key : new String[]{"name", "username", "phone", "password"})
            if (b.has(key)) user.add(key, b.get(key));
        user.addProperty("email", email);
        user.addProperty("status", "Active");
        user.addProperty("createdAt", now());
        data.getAsJsonArray("users").add(user);
        Reply reply = json(200, publicUser(user));
        reply.headers.put("x-auth", issueToken(id));
        return reply;
    }

    private Reply forgetPassword(JsonObject b)
    {
        if (str(b, "email").isEmpty()) throw new HttpError(400, "Email is required", "ValidationError");
        if (byEmail(str(b, "email")) == null) throw new HttpError(404, "No account uses this email", "NotFound");
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "Password reset instructions were sent to " + str(b, "email"));
        return json(200, answer);
    }

    private Reply refresh(String token)
    {
        Session session = sessions.remove(token);
        if (session == null) throw new HttpError(401, "Invalid token", "InvalidTokenError");
        JsonObject answer = new JsonObject();
        answer.addProperty("token", issueToken(session.userId));
        return json(200, answer);
    }

    private String issueToken(String userId)
    {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte value : bytes) token.append(String.format("%02x", value));
        sessions.put(token.toString(), new Session(userId));
        return token.toString();
    }

    /** The signed-in user named by the x-auth header. */
    private JsonObject auth(Headers h)
    {
        String token = h.getFirst("x-auth");
        if (token == null || token.isEmpty()) throw new HttpError(401, "Authentication required", "UnauthorizedError");
        Session session = sessions.get(token);
        if (session == null) throw new HttpError(401, "Invalid token", "InvalidTokenError");
        long lifetime = tokenLifetimeMillis;
        if (session.expired || (lifetime > 0 && System.currentTimeMillis() - session.issuedAt >= lifetime))
            throw new HttpError(403, "Token expired", "ExpiredTokenError");
        JsonObject user = find("users", session.userId);
        if (user == null) throw new HttpError(401, "Invalid token", "InvalidTokenError");
        return user;
    }

    private JsonObject self(JsonObject me, String userId)
    {
        if (!str(me, "id").equals(userId)) throw new HttpError(403, "Not allowed for another user", "ForbiddenError");
        return me;
    }

    private Reply updateUser(JsonObject me, String userId, JsonObject b)
    {
        self(me, userId);
        for (Map.Entry<String, JsonElement> entry : b.entrySet())
            if (!entry.getKey().equals("id") && !entry.getKey().equals("userId")) me.add(entry.getKey(), entry.getValue());
        me.addProperty("updatedAt", now());
        return json(200, publicUser(me));
    }

    /** Legacy NetworkController profile save: finds the user by token, id or email and stores the fields. */
    private Reply legacyProfile(String token, JsonObject b)
    {
        Session session = token == null ? null : sessions.get(token);
        JsonObject user = session != null ? find("users", session.userId) : null;
        if (user == null && b.has("id")) user = find("users", str(b, "id"));
        if (user == null && b.has("userId")) user = find("users", str(b, "userId"));
        if (user == null) user = byEmail(str(b, "email"));
        if (user == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("success", false);
            answer.addProperty("error", "NotFound");
            answer.addProperty("errorMessage", "User not found");
            answer.add("data", new JsonObject());
            throw new HttpError(404, answer);
        }
        for (Map.Entry<String, JsonElement> entry : b.entrySet()) {
            String key = entry.getKey();
            if (key.matches("id|userId|status") || (key.matches("password|deviceToken") && str(b, key).isEmpty())) continue;
            user.add(key, entry.getValue());
        }
        String name = (str(b, "firstName") + " " + str(b, "lastName")).trim();
        if (!name.isEmpty()) user.addProperty("name", name);
        user.addProperty("updatedAt", now());
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("error", null);
        answer.add("errorMessage", null);
        answer.add("data", publicUser(user));
        return json(200, answer);
    }

    //
    // MARK: - Organizations, forms, submissions
    //

    private JsonArray orgsOf(JsonObject me)
    {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("organizations")) {
            JsonObject member = byKey(element.getAsJsonObject().getAsJsonArray("users"), "userId", str(me, "id"));
            if (member != null && !"Deleted".equals(str(member, "status"))) result.add(element);
        }
        return result;
    }

    private String member(JsonObject me, String orgId)
    {
        if (byKey(orgsOf(me), "id", orgId) == null) throw new HttpError(404, "Organization not found", "NotFound");
        return orgId;
    }

    private Reply forms(String orgId, String formId)
    {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("forms"))
            if (orgId.equals(str(element.getAsJsonObject(), "organizationId"))) result.add(element);
        if (formId == null) return listOf(result);
        JsonObject form = byKey(result, "id", formId);
        if (form == null) throw new HttpError(404, "Form not found", "NotFound");
        return json(200, form);
    }

    private Reply submission(String orgId, String submissionId)
    {
        JsonObject submission = find("submissions", submissionId);
        if (submission == null || !orgId.equals(str(submission, "organizationId"))) throw new HttpError(404, "Submission not found", "NotFound");
        return json(200, submission);
    }

    /** Creates (with the given id, the body's id or a new one) or updates a submission of the task. */
    private Reply saveSubmission(JsonObject me, String orgId, String taskId, String submissionId, JsonObject b)
    {
        JsonObject task = task(me, orgId, taskId);
        if (!b.has("formData") || !b.get("formData").isJsonObject()) throw new HttpError(400, "formData is required", "ValidationError");
        JsonObject formData = b.getAsJsonObject("formData");
        String id = submissionId != null ? submissionId : (b.has("id") ? str(b, "id") : newId());
        JsonObject submission = find("submissions", id);
        if (submission == null) {
            submission = new JsonObject();
            submission.addProperty("id", id);
            JsonObject organization = new JsonObject();
            organization.addProperty("organizationId", orgId);
            submission.add("organization", organization);
            submission.addProperty("organizationId", orgId);
            submission.addProperty("taskId", taskId);
            submission.addProperty("formId", formIdFor(task, orgId, str(formData, "name")));
            submission.addProperty("formName", str(formData, "name"));
            submission.addProperty("createdAt", now());
            data.getAsJsonArray("submissions").add(submission);
        }
        submission.add("formData", formData);
        submission.addProperty("updatedAt", now());
        JsonArray refs = array(task, "submissions");
        if (byKey(refs, "submissionId", id) == null) {
            JsonObject ref = new JsonObject();
            ref.addProperty("submissionId", id);
            ref.addProperty("formId", str(submission, "formId"));
            ref.addProperty("formName", str(submission, "formName"));
            refs.add(ref);
        }
        return json(200, submission);
    }

    private String formIdFor(JsonObject task, String orgId, String formName)
    {
        JsonObject ref = byKey(array(task, "forms"), "name", formName);
        if (ref != null) return str(ref, "formId");
        for (JsonElement element : data.getAsJsonArray("forms")) {
            JsonObject form = element.getAsJsonObject();
            if (orgId.equals(str(form, "organizationId")) && formName.equals(str(form, "name"))) return str(form, "id");
        }
        return "";
    }

    //
    // MARK: - Tasks and notes
    //

    private JsonArray userTasks(JsonObject me)
    {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("tasks"))
            if (str(me, "id").equals(str(obj(element.getAsJsonObject(), "user"), "userId"))) result.add(element);
        return result;
    }

    /** The signed-in user's task with this id under this organization (the task's or its claim's). */
    private JsonObject task(JsonObject me, String orgId, String taskId)
    {
        JsonObject task = byKey(userTasks(me), "id", taskId);
        if (task == null || !orgId.equals(taskOrg(task))) throw new HttpError(404, "Task not found", "NotFound");
        return task;
    }

    private static String taskOrg(JsonObject task)
    {
        String org = str(obj(task, "organization"), "organizationId");
        return org.isEmpty() ? claimOrg(obj(task, "claim")) : org;
    }

    private static String claimOrg(JsonObject claim)
    {
        String org = str(obj(claim, "organization"), "organizationId");
        return org.isEmpty() ? str(claim, "organizationId") : org;
    }

    private Reply updateTask(JsonObject me, String orgId, String taskId, JsonObject b)
    {
        JsonObject task = task(me, orgId, taskId);
        for (Map.Entry<String, JsonElement> entry : b.entrySet())
            if (!entry.getKey().matches("id|user|organization|claim")) task.add(entry.getKey(), entry.getValue());
        touch(task, me);
        return json(200, task);
    }

    private Reply taskAction(JsonObject me, String orgId, String taskId, String action, JsonObject b)
    {
        JsonObject task = task(me, orgId, taskId);
        if (action.equals("contact")) {
            copy(b, task, "firstContactDate");
        }
        else if (action.equals("current-location")) {
            copy(b, task, "currentLocation");
        }
        else if (action.equals("reserve")) {
            if (!b.has("adjustedLossReserve")) throw new HttpError(400, "adjustedLossReserve is required", "ValidationError");
            JsonObject reserves = obj(task, "claim").has("reserves") ? obj(obj(task, "claim"), "reserves") : new JsonObject();
            for (String key : new String[]{"adjustedLossReserve", "lossPaidAmount", "totalInsuredValue", "totalLossReserve"})
                if (!reserves.has(key)) reserves.addProperty(key, 0);
            reserves.addProperty("adjustedLossReserve", b.get("adjustedLossReserve").getAsLong());
            if (task.has("claim")) task.getAsJsonObject("claim").add("reserves", reserves);
        }
        else if (ACTIONS.containsKey(action)) {
            task.addProperty("status", ACTIONS.get(action));
            copy(b, task, "scheduleStartDate", "scheduleEndDate", "actualStartDate", "actualEndDate", "completedDate", "declineReason");
            // An online status change sends {}: the server stamps the time itself.
            if (action.equals("arrive") && !b.has("actualStartDate")) task.addProperty("actualStartDate", now());
            if (action.equals("depart") && !b.has("actualEndDate")) task.addProperty("actualEndDate", now());
            if (action.equals("complete") && !b.has("completedDate")) task.addProperty("completedDate", now());
        }
        else {
            throw new HttpError(404, "Not found", "NotFound");
        }
        touch(task, me);
        return json(200, task);
    }

    /** Adds a note (with the given id or a new one; an existing id is updated) and answers the whole task. */
    private Reply addNote(JsonObject me, String orgId, String taskId, String noteId, JsonObject b)
    {
        JsonObject task = task(me, orgId, taskId);
        JsonArray notes = array(task, "notes");
        String id = noteId != null ? noteId : newId();
        JsonObject note = byKey(notes, "id", id);
        if (note == null) {
            note = new JsonObject();
            note.addProperty("id", id);
            note.addProperty("createdAt", now());
            notes.add(note);
        }
        copy(b, note, "comments");
        if (b.has("media") && b.get("media").isJsonArray()) {
            JsonArray media = new JsonArray();
            for (JsonElement element : b.getAsJsonArray("media")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                String mediaId = str(item, "id").isEmpty() ? str(item, "mediaId") : str(item, "id");
                item.addProperty("id", mediaId);
                item.addProperty("mediaId", mediaId);
                media.add(item);
            }
            note.add("media", media);
        }
        note.add("lastModifiedBy", modifiedBy(me));
        touch(task, me);
        return json(200, task);
    }

    private void touch(JsonObject task, JsonObject me)
    {
        task.addProperty("updatedAt", now());
        task.add("lastModifiedBy", modifiedBy(me));
    }

    private static JsonObject modifiedBy(JsonObject user)
    {
        JsonObject result = new JsonObject();
        for (String key : new String[]{"id", "userId", "username", "name", "email", "phone"})
            if (user.has(key)) result.add(key, user.get(key));
        return result;
    }

    //
    // MARK: - Claims and media
    //

    private JsonObject claimOf(JsonObject me, String orgId, String claimId)
    {
        for (JsonElement element : userTasks(me)) {
            JsonObject claim = obj(element.getAsJsonObject(), "claim");
            if (claimId.equals(str(claim, "claimId")) && (orgId.equals(claimOrg(claim)) || orgId.equals(taskOrg(element.getAsJsonObject()))))
                return claim;
        }
        throw new HttpError(404, "Claim not found", "NotFound");
    }

    /** Stores the loss fields it gets on the claim of the user's task and returns the claim. */
    private Reply updateClaim(JsonObject me, String orgId, String claimId, JsonObject b)
    {
        JsonObject claim = claimOf(me, orgId, claimId);
        copy(b, claim, "address", "lossDate", "type", "description");
        claim.addProperty("updatedAt", now());
        return json(200, claim);
    }

    private Reply uploadMedia(JsonObject me, String orgId, String claimId, String mediaId, Headers h, byte[] raw)
    {
        claimOf(me, orgId, claimId);
        Map<String, String> part = new HashMap<>();
        byte[] bytes = multipartFile(h.getFirst("Content-Type"), raw, part);
        if (bytes == null) throw new HttpError(400, "Multipart part 'file' is required", "ValidationError");
        String id = mediaId != null ? mediaId : newId();
        String mimeType = part.containsKey("content-type") ? part.get("content-type") : "image/png";
        String extension = mimeType.endsWith("pdf") ? ".pdf" : mimeType.endsWith("png") ? ".png" : ".jpg";
        JsonObject media = new JsonObject();
        media.addProperty("id", id);
        media.addProperty("mediaId", id);
        media.addProperty("organizationId", orgId);
        media.addProperty("claimId", claimId);
        media.addProperty("mimeType", mimeType);
        media.addProperty("fileName", id + extension);
        media.addProperty("originalName", part.containsKey("filename") ? part.get("filename") : "file");
        media.addProperty("encoding", "7bit");
        media.addProperty("size", bytes.length);
        JsonArray all = data.getAsJsonArray("media");
        JsonObject old = byKey(all, "id", id);
        if (old != null) all.remove(old);
        all.add(media);
        mediaBytes.put(id, bytes);
        return json(200, media);
    }

    private Reply getMedia(JsonObject me, String orgId, String claimId, String mediaId)
    {
        claimOf(me, orgId, claimId);
        JsonObject media = find("media", mediaId);
        if (media == null || !mediaBytes.containsKey(mediaId) || !claimId.equals(str(media, "claimId")))
            throw new HttpError(404, "Media not found", "NotFound");
        Reply reply = new Reply();
        reply.contentType = str(media, "mimeType").isEmpty() ? "application/octet-stream" : str(media, "mimeType");
        reply.body = mediaBytes.get(mediaId);
        return reply;
    }

    /** The bytes of the multipart part named "file"; fills part with its filename and content-type. */
    private static byte[] multipartFile(String contentType, byte[] raw, Map<String, String> part)
    {
        if (contentType == null || !contentType.contains("boundary=")) return null;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps every byte to one char, so the text can be cut and turned back into bytes.
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = chunk.substring(0, split);
            if (!head.matches("(?is).*content-disposition:[^\r\n]*;\\s*name=\"file\".*")) continue;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) part.put("content-type", line.substring(13).trim());
                java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(line);
                if (matcher.find()) part.put("filename", matcher.group(1));
            }
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    //
    // MARK: - Invites, channels, events
    //

    private Reply invites(JsonObject me)
    {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("invites"))
            if (str(me, "email").equalsIgnoreCase(str(element.getAsJsonObject(), "toEmail"))) result.add(element);
        return listOf(result);
    }

    private Reply answerInvite(JsonObject me, String token, boolean accept)
    {
        JsonObject invite = byKey(data.getAsJsonArray("invites"), "token", token);
        if (invite == null || !str(me, "email").equalsIgnoreCase(str(invite, "toEmail"))) throw new HttpError(404, "Invite not found", "NotFound");
        invite.addProperty("status", accept ? "Accepted" : "Declined");
        invite.addProperty("updatedAt", now());
        JsonObject org = find("organizations", str(invite, "organizationId"));
        if (accept && org != null) {
            JsonArray users = array(org, "users");
            JsonObject member = byKey(users, "userId", str(me, "id"));
            if (member == null) {
                member = new JsonObject();
                member.addProperty("id", newId());
                member.addProperty("userId", str(me, "id"));
                users.add(member);
            }
            member.addProperty("inviteId", str(invite, "id"));
            member.addProperty("role", str(invite, "role").isEmpty() ? "Adjuster" : str(invite, "role"));
            member.addProperty("status", "Active");
        }
        return json(200, invite);
    }

    private Reply channels(JsonObject me)
    {
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels"))
            if (byKey(array(element.getAsJsonObject(), "users"), "userId", str(me, "id")) != null) result.add(element);
        return listOf(result);
    }

    private JsonObject channel(JsonObject me, String channelId)
    {
        JsonObject channel = find("channels", channelId);
        if (channel == null || byKey(array(channel, "users"), "userId", str(me, "id")) == null) throw new HttpError(404, "Channel not found", "NotFound");
        return channel;
    }

    private Reply messages(JsonObject me, String channelId)
    {
        channel(me, channelId);
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("messages"))
            if (channelId.equals(str(element.getAsJsonObject(), "channelId"))) result.add(element);
        return listOf(result);
    }

    private Reply sendMessage(JsonObject me, String channelId, JsonObject b)
    {
        JsonObject channel = channel(me, channelId);
        if (str(b, "message").isEmpty()) throw new HttpError(400, "message is required", "ValidationError");
        JsonObject message = new JsonObject();
        message.addProperty("id", newId());
        message.addProperty("channelId", channelId);
        message.addProperty("message", str(b, "message"));
        JsonObject createdBy = new JsonObject();
        for (String key : new String[]{"id", "userId", "name", "username", "email"})
            if (me.has(key)) createdBy.add(key, me.get(key));
        message.add("createdBy", createdBy);
        String time = now();
        message.addProperty("createdAt", time);
        message.addProperty("updatedAt", time);
        data.getAsJsonArray("messages").add(message);
        channel.addProperty("updatedAt", time);
        return json(200, message);
    }

    private Reply events(JsonObject me)
    {
        JsonArray orgs = orgsOf(me), result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("events"))
            if (byKey(orgs, "id", str(element.getAsJsonObject(), "organizationId")) != null) result.add(element);
        return listOf(result);
    }

    //
    // MARK: - Helpers
    //

    private Reply json(int status, JsonObject body)
    {
        Reply reply = new Reply();
        reply.status = status;
        reply.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    private Reply listOf(JsonArray items)
    {
        JsonObject answer = new JsonObject();
        answer.add("data", items);
        return json(200, answer);
    }

    private static JsonObject errorBody(String message, String name)
    {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("name", name);
        return body;
    }

    private static JsonObject body(byte[] raw)
    {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) return element.getAsJsonObject();
        }
        catch (RuntimeException ignored) {
            // falls through to the error below
        }
        throw new HttpError(400, "The body must be a JSON object", "ValidationError");
    }

    private JsonObject publicUser(JsonObject user)
    {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        if (!copy.has("userId")) copy.addProperty("userId", str(user, "id"));
        return copy;
    }

    private JsonObject byEmail(String email)
    {
        return email.isEmpty() ? null : byKey(data.getAsJsonArray("users"), "email", email.trim());
    }

    /** The first object in the array whose key equals the value (emails ignore case), or null. */
    private static JsonObject byKey(JsonArray array, String key, String value)
    {
        if (array == null || value == null) return null;
        for (JsonElement element : array) {
            String found = str(element.getAsJsonObject(), key);
            if (key.equals("email") ? found.equalsIgnoreCase(value) : found.equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject object, String key)
    {
        if (object == null || !object.has(key) || !object.get(key).isJsonPrimitive()) return "";
        return object.get(key).getAsString();
    }

    private static JsonObject obj(JsonObject object, String key)
    {
        return object != null && object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : new JsonObject();
    }

    /** The array under key, created when missing. */
    private static JsonArray array(JsonObject object, String key)
    {
        if (!object.has(key) || !object.get(key).isJsonArray()) object.add(key, new JsonArray());
        return object.getAsJsonArray(key);
    }

    private static void copy(JsonObject from, JsonObject to, String... keys)
    {
        for (String key : keys)
            if (from.has(key) && !from.get(key).isJsonNull()) to.add(key, from.get(key));
    }

    /** Removes JSON nulls, which the app's org.json reads as the text "null". */
    private static void stripNulls(JsonElement element)
    {
        if (element.isJsonObject()) {
            Iterator<Map.Entry<String, JsonElement>> iterator = element.getAsJsonObject().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, JsonElement> entry = iterator.next();
                if (entry.getValue().isJsonNull()) iterator.remove();
                else stripNulls(entry.getValue());
            }
        }
        else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) stripNulls(item);
        }
    }

    private static String now() { return DATE.format(Instant.now()); }

    /** A Mongo-style ObjectId: 8 hex digits of epoch seconds, then 16 random hex digits. */
    private String newId()
    {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, random.nextLong());
    }

    private static Map<String, String> query(String rawQuery) throws IOException
    {
        Map<String, String> result = new HashMap<>();
        if (rawQuery == null) return result;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) result.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) out.write(buffer, 0, count);
        return out.toByteArray();
    }

    private static boolean match(String[] segments, String... pattern)
    {
        if (segments.length != pattern.length) return false;
        for (int i = 0; i < pattern.length; i++)
            if (!pattern[i].equals("*") && !pattern[i].equals(segments[i])) return false;
        return true;
    }
}
