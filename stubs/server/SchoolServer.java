// Stand-in for the school's qPass backend server (not available here): the services at
// Constants.BASE_URL (/qpass?serviceName=...), the upload at FILES_URL (/files), the stored files at
// FILE_STORAGE_URL (/storage/), and the school's web pages (gallery, reports, profile, live class,
// payment page). It answers from a JSON data file and keeps what the app writes in memory only.
// Payments are never taken: every transaction stays unpaid.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {
    private static final String[] PLAIN_GETS = {"assessments", "assignments", "monthsummary", "classroom", "dailywork", "exams",
            "feedback", "fee", "hostel", "knowledgebasehome", "notifications", "onlinePayements", "iit", "oqExams",
            "remarks", "timetable", "todaySchedule", "transport"};
    private static final String[] CONTACT_FIELDS = {"email", "phone1", "phone2", "address1", "address2"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final JsonObject school, students, papers, payment;
    private final JsonArray accounts, gallery;
    private final Map<String, byte[]> storage = new HashMap<>();
    private final Map<String, String> logins = new HashMap<>();       // token -> qpassId
    private final Map<String, String> sessions = new HashMap<>();     // sessionToken -> sid
    private final Map<String, String> sessionLogin = new HashMap<>(); // sessionToken -> token
    private final Map<String, JsonObject> transactions = new HashMap<>();
    private final Map<String, String> transactionSid = new HashMap<>();

    public static SchoolServer start(int port, String dataFilePath) throws IOException {
        return new SchoolServer(port, new String(Files.readAllBytes(Paths.get(dataFilePath)), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        start(port, args[0]);
        System.out.println("School server stand-in on http://localhost:" + port + " with data " + args[0]);
    }

    private SchoolServer(int port, String text) throws IOException {
        base = "http://localhost:" + port;
        JsonObject data = JsonParser.parseString(text.replace("${server}", base)).getAsJsonObject();
        school = obj(data, "school");
        students = obj(data, "students");
        papers = obj(data, "papers");
        payment = obj(data, "payment");
        accounts = arr(data, "accounts");
        gallery = arr(data, "gallery");
        for (Map.Entry<String, JsonElement> file : obj(data, "storage").entrySet()) {
            storage.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("/qpass", this::service);
        route("/files", this::upload);
        route("/storage/", ex -> stored(ex.getRequestURI().getPath().substring("/storage/".length())));
        route("/images/", ex -> image(ex.getRequestURI().getPath()));
        route("/pages/", ex -> page(ex.getRequestURI().getPath().substring("/pages/".length()).split("/")));
        route("/pay/", ex -> payPage(ex.getRequestURI().getPath().substring("/pay/".length()),
                "POST".equals(ex.getRequestMethod())));
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- HTTP plumbing ----

    private interface Handler {
        Reply handle(HttpExchange ex) throws IOException;
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void route(String path, final Handler handler) {
        http.createContext(path, ex -> {
            Reply reply;
            try {
                synchronized (SchoolServer.this) {
                    reply = handler.handle(ex);
                }
            } catch (Fail f) {
                JsonObject msg = new JsonObject();
                msg.addProperty("msg", f.getMessage());
                reply = new Reply(f.code, "application/json; charset=utf-8", msg.toString().getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        });
    }

    private static Reply json(JsonElement objectData) {
        JsonObject envelope = new JsonObject();
        envelope.add("objectData", objectData);
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>" + body + "</body></html>";
        return new Reply(code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] read(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String value = i < 0 ? "" : pair.substring(i + 1);
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    // a stray '%' is kept as sent
                }
                q.put(i < 0 ? pair : pair.substring(0, i), value);
            }
        }
        return q;
    }

    // ---- the services at BASE_URL ----

    private Reply service(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String name = q.containsKey("serviceName") ? q.get("serviceName") : "";
        boolean put = "PUT".equals(ex.getRequestMethod());
        JsonObject body = put ? JsonParser.parseString(new String(read(ex), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        String token = ex.getRequestHeaders().getFirst("auth_token");
        String session = ex.getRequestHeaders().getFirst("access-token");
        if (put && name.equals("authenticate")) return json(authenticate(body));
        if (put && name.equals("addSibling")) return json(addSibling(caller(token), body));
        if (put && name.equals("changePassword")) return json(changePassword(caller(token), body));
        if (!put && name.equals("logout")) return json(logout(token, session));

        String sid = session == null ? null : sessions.get(session);
        if (sid == null) throw new Fail(401, "Session expired, please sign in again");
        JsonObject student = students.getAsJsonObject(sid);
        JsonObject records = obj(student, "records");
        if (put) {
            switch (name) {
                case "profile": return json(profile(student, body, session));
                case "comments": return json(addComment(student, body));
                case "feedback": return json(addFeedback(student, body));
                case "oqPaperSave":
                    if (str(body, "quizeId") == null) throw new Fail(400, "No test named");
                    obj(records, "oqPaperSave").add(str(body, "quizeId"), body);
                    return json(body);
                case "oqPaperSubmit": return json(submit(student, body));
                case "onlinePayementRequest": return json(paymentRequest(sid, student, body));
            }
        } else {
            switch (name) {
                case "diary": return json(diary(records, q.get("date")));
                case "comments": return json(thread(records, q.get("entityId")));
                case "knowledgebaseTopics": {
                    JsonObject reply = new JsonObject();
                    reply.add("lessonsTopics", where(where(arr(obj(records, name), "lessonsTopics"),
                            "type", q.get("type")), "subject", q.get("entityType")));
                    return json(reply);
                }
                case "knowledgebase": return json(knowledgeBase(records, q));
                case "oqPaper": return json(paper(records, q.get("entityId")));
                case "oqresult": {
                    JsonArray found = where(arr(obj(records, "oqExams"), "testProfiles"), "quizeId", q.get("entityId"));
                    return json(found.size() > 0 ? found.get(0) : new JsonObject());
                }
                case "entityaccessed": return json(accessed(records, q.get("entityId"), q.get("entityType")));
            }
            if (Arrays.asList(PLAIN_GETS).contains(name)) return json(obj(records, name));
        }
        throw new Fail(404, "Unknown service " + name);
    }

    private JsonObject account(String qpassId, String password) {
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            if (qpassId != null && qpassId.equalsIgnoreCase(str(account, "qpassId"))
                    && (password == null || password.equals(str(account, "password")))) return account;
        }
        return null;
    }

    private JsonObject caller(String token) {
        JsonObject account = token == null || !logins.containsKey(token) ? null : account(logins.get(token), null);
        if (account == null) throw new Fail(401, "Please sign in again");
        return account;
    }

    private JsonObject authenticate(JsonObject body) {
        String password = str(body, "password");
        JsonObject account = password == null ? null : account(str(body, "qpassId"), password);
        if (account == null) {
            JsonObject reply = new JsonObject();
            reply.add("students", new JsonArray());
            reply.addProperty("msg", "Invalid qPass Id or password");
            reply.addProperty("instantMessage", "Invalid qPass Id or password");
            return reply;
        }
        String token = UUID.randomUUID().toString();
        logins.put(token, str(account, "qpassId"));
        JsonArray list = new JsonArray();
        for (JsonElement sid : arr(account, "students")) {
            JsonObject profile = obj(students.getAsJsonObject(sid.getAsString()), "profile").deepCopy();
            String session = UUID.randomUUID().toString();
            sessions.put(session, sid.getAsString());
            sessionLogin.put(session, token);
            profile.addProperty("sessionToken", session);
            list.add(profile);
        }
        JsonObject reply = school.deepCopy();
        reply.add("students", list);
        reply.addProperty("token", token);
        reply.addProperty("qPassId", str(account, "qpassId"));
        reply.addProperty("parentAppDeviceId", str(body, "parentAppDeviceId"));
        return reply;
    }

    private JsonObject addSibling(JsonObject me, JsonObject body) {
        JsonObject sibling = account(str(body, "siblingId"), str(body, "siblingPassword"));
        String msg;
        if (sibling == null || str(body, "siblingPassword") == null) {
            msg = "Invalid sibling qPass Id or password";
        } else if (sibling == me) {
            msg = "This qPass Id is your own";
        } else {
            JsonArray mine = arr(me, "students");
            StringBuilder added = new StringBuilder();
            for (JsonElement sid : arr(sibling, "students")) {
                if (!mine.contains(sid)) {
                    mine.add(sid);
                    added.append(added.length() == 0 ? "" : ", ")
                            .append(str(obj(students.getAsJsonObject(sid.getAsString()), "profile"), "name"));
                }
            }
            msg = added.length() == 0 ? "Sibling is already added" : "Sibling added: " + added;
        }
        return message(msg);
    }

    private JsonObject changePassword(JsonObject me, JsonObject body) {
        String newPassword = str(body, "newPassword");
        if (!str(me, "password").equals(str(body, "password"))) return message("Old password is not correct");
        if (newPassword == null || newPassword.isEmpty()) return message("Please provide the new password");
        me.addProperty("password", newPassword);
        return message("Password changed successfully");
    }

    private JsonObject logout(String token, String session) {
        final String login = token != null && logins.containsKey(token) ? token
                : session == null ? null : sessionLogin.get(session);
        if (login == null) throw new Fail(401, "Not signed in");
        logins.remove(login);
        sessionLogin.entrySet().removeIf(e -> {
            if (!e.getValue().equals(login)) return false;
            sessions.remove(e.getKey());
            return true;
        });
        return message("You have been logged out");
    }

    private JsonObject profile(JsonObject student, JsonObject body, String session) {
        JsonObject profile = obj(student, "profile");
        for (String field : CONTACT_FIELDS) {
            if (body.has(field)) profile.add(field, body.get(field));
        }
        JsonObject reply = profile.deepCopy();
        reply.addProperty("sessionToken", session);
        return reply;
    }

    private JsonObject addComment(JsonObject student, JsonObject item) {
        append(student, arr(obj(obj(student, "records"), "comments"), "feedbackItems"), item);
        return thread(obj(student, "records"), str(item, "entityId"));
    }

    private JsonObject addFeedback(JsonObject student, JsonObject item) {
        JsonObject feedback = obj(obj(student, "records"), "feedback");
        append(student, arr(feedback, "feedbackItems"), item);
        return feedback;
    }

    private static void append(JsonObject student, JsonArray items, JsonObject item) {
        JsonObject profile = obj(student, "profile");
        if (str(item, "sid") == null) item.addProperty("sid", str(profile, "sid"));
        if (str(item, "name") == null) item.addProperty("name", str(profile, "name"));
        if (str(item, "dateTime") == null) item.addProperty("dateTime", now("dd/MM/yyyy HH:mm:ss"));
        item.addProperty("sequence", items.size() + 1);
        items.add(item);
    }

    private static JsonObject thread(JsonObject records, String entityId) {
        JsonObject reply = new JsonObject();
        reply.add("feedbackItems", where(arr(obj(records, "comments"), "feedbackItems"), "entityId", entityId));
        return reply;
    }

    private static JsonObject diary(JsonObject records, String date) {
        String day = date == null ? "" : date.replaceAll("\\D", "");
        for (Map.Entry<String, JsonElement> e : obj(records, "diary").entrySet()) {
            if (e.getKey().replaceAll("\\D", "").equals(day)) return e.getValue().getAsJsonObject();
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("date", date);
        return empty;
    }

    private static JsonObject knowledgeBase(JsonObject records, Map<String, String> q) {
        JsonArray items = where(where(where(arr(obj(records, "knowledgebase"), "knowledgeItems"),
                "itemType", q.get("itemType")), "subject", q.get("subject")), "topic", q.get("topic"));
        JsonArray subjects = new JsonArray();
        subjects.add("ALL");
        for (JsonElement item : items) {
            JsonElement subject = item.getAsJsonObject().get("subject");
            if (subject != null && !subjects.contains(subject)) subjects.add(subject);
        }
        JsonObject reply = new JsonObject();
        reply.add("knowledgeItems", items);
        reply.add("subjects", subjects);
        return reply;
    }

    private static JsonObject accessed(JsonObject records, String entityId, String entityType) {
        JsonObject counts = obj(records, "entityaccessed");
        String key = entityType + ":" + entityId;
        counts.addProperty(key, counts.has(key) ? counts.get(key).getAsInt() + 1 : 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("entityId", entityId);
        reply.addProperty("entityType", entityType);
        reply.addProperty("count", counts.get(key).getAsInt());
        return reply;
    }

    // ---- openQUIZE ----

    private JsonObject paper(JsonObject records, String quizeId) {
        JsonObject saved = obj(records, "oqPaperSave");
        if (quizeId != null && saved.has(quizeId)) return saved.getAsJsonObject(quizeId);
        if (quizeId == null || !papers.has(quizeId)) throw new Fail(404, "No such test");
        JsonObject copy = papers.getAsJsonObject(quizeId).deepCopy();
        copy.addProperty("quizeId", quizeId);
        for (JsonElement question : arr(copy, "questions")) {
            question.getAsJsonObject().remove("ans");
        }
        return copy;
    }

    private JsonObject submit(JsonObject student, JsonObject sent) {
        String quizeId = str(sent, "quizeId");
        if (quizeId == null || !papers.has(quizeId)) throw new Fail(404, "No such test");
        JsonObject records = obj(student, "records");
        JsonObject exams = obj(records, "oqExams");
        for (JsonElement done : where(arr(exams, "testProfiles"), "quizeId", quizeId)) {
            if ("true".equals(str(done.getAsJsonObject(), "complete"))) return done.getAsJsonObject();
        }
        JsonObject paper = papers.getAsJsonObject(quizeId);
        JsonArray key = arr(paper, "questions");
        JsonArray answers = arr(sent, "questions");
        double score = 0;
        int total = 0, attempted = 0, correct = 0, wrong = 0;
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < key.size(); i++) {
            JsonObject question = key.get(i).getAsJsonObject();
            JsonObject answer = i < answers.size() ? answers.get(i).getAsJsonObject() : new JsonObject();
            int marks = question.has("marks") ? question.get("marks").getAsInt() : 1;
            double gained = 0;
            String given = givenAnswer(question, answer);
            String right = str(question, "ans") == null ? "" : str(question, "ans");
            total += marks;
            if (!given.isEmpty()) {
                attempted++;
                if (given.replaceAll("\\s", "").equalsIgnoreCase(right.replaceAll("\\s", ""))) {
                    correct++;
                    gained = marks;
                } else {
                    wrong++;
                    gained = question.has("negativeMarks") ? -question.get("negativeMarks").getAsDouble() : 0;
                }
            }
            score += gained;
            rows.append("<tr><td>").append(i + 1).append("</td><td>").append(esc(given.isEmpty() ? "-" : given))
                    .append("</td><td>").append(esc(right)).append("</td><td>").append(number(gained)).append("</td></tr>");
        }
        if (paper.has("marks")) total = paper.get("marks").getAsInt();
        JsonObject profile = obj(student, "profile");
        JsonObject active = exams.has("activeProfile") && exams.get("activeProfile").isJsonObject()
                ? exams.getAsJsonObject("activeProfile") : null;
        boolean wasActive = active != null && quizeId.equals(str(active, "quizeId"));
        JsonObject result = new JsonObject();
        result.addProperty("quizeId", quizeId);
        result.addProperty("title", str(paper, "title"));
        result.addProperty("subject", str(paper, "subject"));
        result.addProperty("examDate", wasActive ? str(active, "examDate") : str(paper, "examDate"));
        result.addProperty("dateAttempted", now("dd/MM/yyyy"));
        result.addProperty("sid", str(profile, "sid"));
        result.addProperty("name", str(profile, "name"));
        result.addProperty("clss", str(profile, "clss"));
        result.addProperty("complete", true);
        result.addProperty("questions", key.size());
        result.addProperty("attempted", attempted);
        result.addProperty("correct", correct);
        result.addProperty("wrong", wrong);
        result.addProperty("marks", total);
        result.addProperty("score", number(score));
        result.addProperty("answerSheet", "<html><body><h3>" + esc(str(paper, "title")) + "</h3><p>Score : "
                + number(score) + " / " + total + "<br>Attempted : " + attempted + " / " + key.size() + ", correct : "
                + correct + ", wrong : " + wrong + "</p><table border=\"1\"><tr><th>Q</th><th>Your answer</th>"
                + "<th>Correct answer</th><th>Marks</th></tr>" + rows + "</table></body></html>");
        JsonArray profiles = new JsonArray();
        profiles.add(result);
        for (JsonElement old : arr(exams, "testProfiles")) {
            if (!quizeId.equals(str(old.getAsJsonObject(), "quizeId"))) profiles.add(old);
        }
        exams.add("testProfiles", profiles);
        if (wasActive) exams.remove("activeProfile");
        obj(records, "oqPaperSave").remove(quizeId);
        JsonObject mark = new JsonObject();
        mark.addProperty("type", "Online Test");
        mark.addProperty("title", str(paper, "subject") + " " + str(paper, "title"));
        mark.addProperty("date", now("dd/MM/yyyy"));
        mark.addProperty("total", number(score));
        mark.addProperty("maxMarks", String.valueOf(total));
        arr(obj(records, "iit"), "marks").add(mark);
        return result;
    }

    private static String givenAnswer(JsonObject question, JsonObject answer) {
        String text = str(question, "ansText");
        if (text != null && !text.isEmpty()) return str(answer, "ansTextSelected") == null ? "" : str(answer, "ansTextSelected").trim();
        if (arr(question, "ansList").size() > 1) {
            StringBuilder letters = new StringBuilder();
            for (String letter : new String[]{"A", "B", "C", "D"}) {
                JsonElement ticked = answer.get("ansSelect" + letter);
                if (ticked != null && ticked.getAsBoolean()) letters.append(letters.length() == 0 ? "" : ",").append(letter);
            }
            return letters.toString();
        }
        return str(answer, "ansSelect") == null ? "" : str(answer, "ansSelect");
    }

    // ---- fees ----

    private JsonObject paymentRequest(String sid, JsonObject student, JsonObject body) {
        String amount = str(body, "amount");
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            value = 0;
        }
        if (value <= 0) throw new Fail(400, "Invalid amount");
        JsonObject records = obj(student, "records");
        JsonObject fee = obj(records, "fee");
        JsonObject profile = obj(student, "profile");
        String gateway = str(fee, "gateway") == null ? "INSTAMOJO" : str(fee, "gateway").toUpperCase();
        String feeType = str(body, "feeType");
        String product = feeType != null && !feeType.equals("null") ? feeType
                : str(fee, "description") != null ? str(fee, "description") : "School fee";
        String txnId = "TXN" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();

        JsonObject transaction = new JsonObject();
        transaction.addProperty("transactionId", txnId);
        transaction.addProperty("amount", amount);
        transaction.addProperty("date", now("dd/MM/yyyy"));
        transaction.addProperty("status", "Not paid");
        transaction.addProperty("receiptNo", "-");
        transaction.addProperty("notes", product + " (" + gateway
                + (str(body, "paymentMode") == null ? "" : " " + str(body, "paymentMode")) + ")");
        JsonArray list = new JsonArray();
        list.add(transaction);
        list.addAll(arr(obj(records, "onlinePayements"), "transactions"));
        obj(records, "onlinePayements").add("transactions", list);
        transactions.put(txnId, transaction);
        transactionSid.put(txnId, sid);

        String name = str(profile, "name"), email = orEmpty(str(profile, "email")), phone = orEmpty(str(profile, "phone1"));
        String key = orEmpty(str(payment, "key"));
        String link = base + "/pay/" + txnId;
        String hash = sha512(key + "|" + txnId + "|" + amount + "|" + product + "|" + name + "|" + email + "|" + sid + "|"
                + orEmpty(str(profile, "qpassId")) + "|||||||||" + orEmpty(str(payment, "salt")));
        JsonObject reply = new JsonObject();
        if (gateway.equals("EASEBUZZ")) {
            reply.addProperty("txnid", txnId);
            reply.addProperty("amount", value);
            reply.addProperty("productinfo", product);
            reply.addProperty("firstname", name);
            reply.addProperty("email", email);
            reply.addProperty("phone", phone);
            reply.addProperty("key", key);
            reply.addProperty("udf1", sid);
            reply.addProperty("udf2", str(profile, "qpassId"));
            reply.addProperty("surl", link);
            reply.addProperty("furl", link);
            reply.addProperty("hash", hash);
            reply.addProperty("mode", str(payment, "mode"));
            reply.addProperty("error_msg", "The payment was not completed.");
        } else if (gateway.equals("PAYU")) {
            reply.addProperty("gateway", gateway);
            reply.addProperty("startPayment", true);
            reply.addProperty("txnId", txnId);
            reply.addProperty("amount", amount);
            reply.addProperty("productName", product);
            reply.addProperty("firstName", name);
            reply.addProperty("email", email);
            reply.addProperty("phone", phone);
            reply.addProperty("udf1", sid);
            reply.addProperty("udf2", str(profile, "qpassId"));
            reply.addProperty("sUrl", link);
            reply.addProperty("fUrl", link);
            reply.addProperty("key", key);
            reply.addProperty("merchantId", str(payment, "merchantId"));
            reply.addProperty("testMode", "test".equals(str(payment, "mode")));
            reply.addProperty("hash", hash);
        } else {
            reply.addProperty("gateway", gateway);
            reply.addProperty("txnId", txnId);
            reply.addProperty("amount", amount);
            reply.addProperty("paymentLink", link);
            reply.addProperty("paymentScreeText", "Pay Rs. " + amount + " for " + product + " of " + name);
        }
        return reply;
    }

    private Reply payPage(String txnId, boolean paid) {
        JsonObject transaction = transactions.get(txnId);
        if (transaction == null) return html(404, "Not found", "<p>No such transaction.</p>");
        String title = str(school, "schoolName") + " - fee payment";
        String info = "<h3>" + esc(title) + "</h3><p>Transaction " + esc(txnId) + "<br>Student : "
                + esc(str(obj(students.getAsJsonObject(transactionSid.get(txnId)), "profile"), "name"))
                + "<br>Amount : Rs. " + esc(str(transaction, "amount")) + "<br>Status : " + esc(str(transaction, "status")) + "</p>";
        if (paid) {
            return html(200, "Payment not completed", info + "<p>The payment was not completed. No payment can be "
                    + "taken here, so the transaction stays unpaid.</p>");
        }
        return html(200, title, info + "<form method=\"post\"><button type=\"submit\">Pay Rs. "
                + esc(str(transaction, "amount")) + "</button></form>");
    }

    // ---- files and pages ----

    private Reply upload(HttpExchange ex) throws IOException {
        Headers headers = ex.getRequestHeaders();
        String sid = headers.getFirst("sid");
        if (sid == null || !students.has(sid)) throw new Fail(401, "Unknown student");
        JsonObject student = students.getAsJsonObject(sid);
        String type = headers.getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) throw new Fail(400, "Not a multipart upload");
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = read(ex);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
        while (pos >= 0) {
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int end = head < 0 ? -1 : indexOf(body, delimiter, head + 4);
            if (end < 0) break;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"")
                    .matcher(new String(body, pos, head - pos, StandardCharsets.UTF_8));
            if (file.find()) {
                String bucket = headers.getFirst("bucketName") != null ? headers.getFirst("bucketName")
                        : str(obj(student, "profile"), "fileStorageBucket");
                String path = "";
                for (String part : new String[]{headers.getFirst("folderName"), headers.getFirst("entityId")}) {
                    if (part != null && !part.isEmpty()) path += part + "/";
                }
                path += file.group(1).replace('/', '_');
                storage.put(bucket + "/" + path, Arrays.copyOfRange(body, head + 4, end));
                JsonObject comment = new JsonObject();
                comment.addProperty("text", "FILE::" + path);
                comment.addProperty("parent", true);
                comment.addProperty("entityId", headers.getFirst("entityId"));
                comment.addProperty("name", headers.getFirst("name"));
                append(student, arr(obj(obj(student, "records"), "comments"), "feedbackItems"), comment);
                JsonObject reply = new JsonObject();
                reply.addProperty("url", base + "/storage/" + bucket + "/" + path);
                return json(reply);
            }
            pos = end + 2;
        }
        throw new Fail(400, "No file in the upload");
    }

    private Reply stored(String path) {
        byte[] data = storage.get(path);
        if (data == null) throw new Fail(404, "No such file");
        String type = URLConnection.guessContentTypeFromName(path);
        return new Reply(200, type == null ? "application/octet-stream" : type, data);
    }

    /**
     * No stored picture is read: any path under /images/ gets a generated 120 by 120 PNG in one
     * colour, with the hue taken from the path's hash, so the same path always gets the same
     * colour.
     */
    private static Reply image(String path) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    private Reply page(String[] path) {
        JsonObject student = path.length > 1 && students.has(path[1]) ? students.getAsJsonObject(path[1]) : null;
        JsonObject profile = student == null ? null : obj(student, "profile");
        String schoolName = esc(str(school, "schoolName"));
        if (path[0].equals("gallery")) {
            StringBuilder body = new StringBuilder("<h2>" + schoolName + " - Gallery</h2>");
            for (JsonElement e : gallery) {
                JsonObject item = e.getAsJsonObject();
                body.append("<figure><img src=\"").append(esc(str(item, "url"))).append("\" width=\"100%\"><figcaption>")
                        .append(esc(str(item, "title"))).append("</figcaption></figure>");
            }
            return html(200, "Gallery", body.toString());
        }
        if (student == null) return html(404, "Not found", "<p>No such page.</p>");
        String heading = "<h2>" + schoolName + "</h2><h3>" + esc(str(profile, "name")) + " (" + esc(str(profile, "clss")) + ")</h3>";
        if (path[0].equals("reports")) {
            StringBuilder body = new StringBuilder(heading);
            for (JsonElement e : arr(obj(obj(student, "records"), "exams"), "schedules")) {
                JsonObject exam = e.getAsJsonObject();
                body.append("<h4>").append(esc(str(exam, "title"))).append("</h4><table border=\"1\"><tr><th>Subject</th>"
                        + "<th>Max</th><th>Pass</th><th>Score</th></tr>");
                for (JsonElement s : arr(exam, "schedules")) {
                    JsonObject row = s.getAsJsonObject();
                    body.append("<tr><td>").append(esc(str(row, "subject"))).append("</td><td>").append(esc(str(row, "maxMarks")))
                            .append("</td><td>").append(esc(str(row, "passMarks"))).append("</td><td>")
                            .append(esc(str(row, "marksObtained"))).append("</td></tr>");
                }
                body.append("</table>");
            }
            body.append("<h4>Tests</h4><ul>");
            for (JsonElement e : arr(obj(obj(student, "records"), "iit"), "marks")) {
                JsonObject mark = e.getAsJsonObject();
                body.append("<li>").append(esc(str(mark, "title"))).append(" : ").append(esc(str(mark, "total")))
                        .append(" / ").append(esc(str(mark, "maxMarks"))).append("</li>");
            }
            return html(200, "Reports", body.append("</ul>").toString());
        }
        if (path[0].equals("profile")) {
            StringBuilder body = new StringBuilder(heading + "<table>");
            String[][] rows = {{"fName", "Father"}, {"mName", "Mother"}, {"phone1", "Phone"}, {"phone2", "Phone 2"},
                    {"email", "Email"}, {"address1", "Address"}, {"address2", ""}, {"studentInfo", "Info"}};
            for (String[] row : rows) {
                body.append("<tr><td>").append(row[1]).append("</td><td>").append(esc(str(profile, row[0]))).append("</td></tr>");
            }
            return html(200, "Profile", body.append("</table>").toString());
        }
        if (path[0].equals("fee")) {
            JsonObject fee = obj(obj(student, "records"), "fee");
            return html(200, "Fees", heading + "<p>Total fee : Rs. " + esc(str(fee, "totalFee")) + "<br>Paid : Rs. "
                    + esc(str(fee, "totalPayment")) + "<br>Next due : Rs. " + esc(str(fee, "nextDue")) + "</p>");
        }
        // The live page only names the class and says it is live; no class stream is served.
        if (path[0].equals("live") && path.length > 2) {
            JsonObject item = findEntity(student, path[2]);
            if (item != null) {
                return html(200, "Live class", heading + "<h4>" + esc(str(item, "title")) + "</h4><p>"
                        + esc(str(item, "subject")) + "<br>" + esc(str(item, "description")) + "</p><p>The class is live.</p>");
            }
        }
        return html(404, "Not found", "<p>No such page.</p>");
    }

    private static JsonObject findEntity(JsonElement root, String entityId) {
        if (root.isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray()) {
                JsonObject found = findEntity(e, entityId);
                if (found != null) return found;
            }
        } else if (root.isJsonObject()) {
            if (entityId.equals(str(root.getAsJsonObject(), "entityId"))) return root.getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                JsonObject found = findEntity(e.getValue(), entityId);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- small JSON and text helpers ----

    private static JsonObject obj(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) parent.add(key, new JsonObject());
        return parent.getAsJsonObject(key);
    }

    private static JsonArray arr(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) parent.add(key, new JsonArray());
        return parent.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * Items whose field matches the value; the app sends spaces as "_" and case is ignored. A
     * missing or empty value filters nothing.
     */
    private static JsonArray where(JsonArray items, String field, String value) {
        if (value == null || value.isEmpty()) return items;
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            String have = e.isJsonObject() ? str(e.getAsJsonObject(), field) : null;
            if (have != null && have.replace('_', ' ').trim().equalsIgnoreCase(value.replace('_', ' ').trim())) out.add(e);
        }
        return out;
    }

    private static JsonObject message(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msg", msg);
        return reply;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) j++;
            if (j == pattern.length) return i;
        }
        return -1;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static String now(String pattern) {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(pattern));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
