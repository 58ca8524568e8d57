// Stand-in for the app's REST backend (the six base URLs of Utils/ServiceGenerator), used by the start
// command and the tests only; it is not part of the app. It answers every call of
// Utils/MyApiEndpointInterface from state kept in memory, seeded from stubs/server/seed.json
// (another file with -Dpayes.stub.seed=PATH). Point the app at it with -Dpayes.api.base=<url()>.
package com.mellelia.payesmoney.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer implements HttpHandler {
    // a 1x1 PNG, served for every image URL the server hands out
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOQz98CAAHzAUMBh4NgAAAAAElFTkSuQmCC");
    // the app's service names (Transaction_page's s_service_name) and the operator service ids they use
    static final Map<String, String> SERVICES = Map.of("MOBILE", "1", "DTH", "3", "POSTPAID", "4", "LANDLINE", "5",
            "ELECTRICITY", "7", "GAS", "8", "WATER", "10");
    static final Pattern PID_ERR = Pattern.compile("<Resp[^>]*errCode=\"([^\"]*)\"");

    final HttpServer http;
    final JsonObject db;
    final Random random = new Random();
    // calls (a method, a dmt call or a path) that answer HTTP 500, as a backend that breaks on them; the tests fill it
    public final Set<String> failing = new HashSet<>();
    int seq = 1000;

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in backend listening on " + s.url() + " (start the app with -Dpayes.api.base=" + s.url() + ")");
    }

    /** Starts on 127.0.0.1:port (0 picks a free port) with fresh seed state. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    StubServer(int port) throws IOException {
        db = JsonParser.parseString(Files.readString(Paths.get(System.getProperty("payes.stub.seed", "stubs/server/seed.json")))).getAsJsonObject();
        for (String k : new String[]{"transactions", "funds", "bills"}) {
            for (JsonObject o : list(k)) {
                if (o.has("daysAgo")) o.addProperty("Date", day(-o.remove("daysAgo").getAsInt()) + " 10:30:00");
                if (o.has("dueDays")) o.addProperty("due", day(o.remove("dueDays").getAsInt()));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(x.getRequestURI().getRawQuery(), p);
        parse(new String(x.getRequestBody().readAllBytes(), UTF_8), p);
        String tok = x.getRequestHeaders().getFirst("aksom"), m = p.getOrDefault("method", "");
        Object r;
        int code = 200;
        try {
            if (failing.contains(m) || failing.contains(p.getOrDefault("dmt", "")) || failing.contains(path)) {
                x.sendResponseHeaders(500, -1);
                x.close();
                return;
            }
            switch (path) {
                case "/recApiFinal/apiget.aspx": r = apiget(m, p); break;
                case "/recApiFinal/bbpsget.aspx": r = m.equals("fetchbillapp") ? fetchBill(p) : null; break;
                case "/recApiFinal/service.aspx": r = service(m, p, tok); break;
                case "/recApiFinal/forgot.aspx": r = m.equals("forgot") ? forgot(p) : null; break;
                case "/baltransfer.aspx": r = m.equals("adjust") ? balTransfer(p, tok) : null; break;
                case "/multidmt.aspx": r = dmt(p.getOrDefault("dmt", ""), p); break;
                case "/getbanklist.aspx": case "/getdmtbanklist.aspx": r = banks(tok); break;
                case "/checkbal.aspx": case "/cashdebit.aspx": r = aeps(path.startsWith("/cash"), p, tok); break;
                default: r = path.endsWith(".png") ? PNG : null;
            }
            if (r == null) {
                code = 404;
                r = obj("Id", "N", "Result", "stand-in backend: no answer for " + path + " " + p.getOrDefault("dmt", m));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            r = obj("Id", "N", "Result", "stand-in backend: " + e);
        }
        byte[] out = r == PNG ? PNG : new Gson().toJson(r).getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", r == PNG ? "image/png" : "application/json");
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    // ---- recApiFinal/apiget.aspx: operators, the operator of a number, BBPS providers ----
    Object apiget(String m, Map<String, String> p) {
        String t = p.getOrDefault("t", "0");
        switch (m) {
            case "getProviders":
            case "getbbpsproviders":
                JsonArray a = new JsonArray();
                for (JsonObject o : list(m.equals("getProviders") ? "operators" : "bbps")) {
                    if (!t.equals("0") && !s(o, "serviceId").equalsIgnoreCase(t)) continue;
                    JsonObject c = o.deepCopy();
                    String name = s(o, "providerImage");
                    // operator images come as "file|URL": the app keeps what follows the '|'
                    c.addProperty("providerImage", m.equals("getProviders") ? name + ".png|" + img(name) : img(name));
                    a.add(c);
                }
                return a;
            case "getopbymobile":
                String no = p.getOrDefault("mobile", "");
                JsonObject op = no.length() < 4 ? null : find("operators", "providerAlias", s(db.getAsJsonObject("series"), no.substring(0, 4)));
                // "NAME|ALIAS|IMAGE URL" (Mobile reads the two-character alias between the '|'), "" when unknown
                return obj("Result", op == null ? "" : s(op, "providerName") + "|" + s(op, "providerAlias") + "|" + img(s(op, "providerImage")));
            default:
                return null;
        }
    }

    // ---- recApiFinal/bbpsget.aspx: a BBPS bill ----
    JsonObject fetchBill(Map<String, String> p) {
        JsonObject b = find("bbps", "providerId", p.get("id")) == null ? null : find("bills", "op", p.get("id"), "no", p.get("AccountId"));
        JsonArray data = new JsonArray();
        if (due(b) > 0) {
            data.add(obj("userName", s(b, "name"), "cellNumber", s(b, "no"), "dueDate", s(b, "due"), "billnetamount", due(b)));
        }
        return obj("success", data.size() > 0 ? "TRUE" : "FALSE", "data", data);
    }

    // ---- recApiFinal/service.aspx: account, balances, recharges and bills, reports, plans ----
    Object service(String m, Map<String, String> p, String tok) {
        JsonObject u = user(tok, p.containsKey("loginid") ? p.get("loginid") : p.get("userid"));
        switch (m) {
            case "rlogin":
            case "creatempin":
            case "verifypins":
                if (u == null || !s(u, "password").equals(p.get("password"))) return obj("Result", "Wrong login id or password");
                if (m.equals("verifypins") && !s(u, "mpin").equals(p.get("pin"))) return obj("Id", "N", "Result", "Wrong M-PIN");
                if (m.equals("creatempin")) {
                    if (!p.getOrDefault("pin", "").matches("\\d{4}")) return obj("Result", "The M-PIN must be 4 digits");
                    u.addProperty("mpin", p.get("pin"));
                }
                return profile(u);
            case "getbalance":
                if (u == null) return obj("Id", "N");
                double sale = 0;
                for (JsonObject t : list("transactions")) {
                    if (mine(t, u) && !s(t, "kind").equals("aeps") && s(t, "Status").equals("Success") && s(t, "Date").startsWith(day(0))) sale += d(t, "Amount");
                }
                return obj("Id", "Y", "WalletBalance", d(u, "wallet"), "AEPSBalance", d(u, "aepsBalance"), "todaySale", sale,
                        "IsDmtEnable", flag(u, "dmt"), "dmtMessage", note(u, "dmt"));
            case "cpass":
                return changePassPin(p, u);
            case "tentransaction":
            case "payestransaction":
            case "dmtalltransaction":
            case "transactionaeps":
            case "fundreport":
                return report(m, p, u);
            case "recharge":
                JsonObject op = find("operators", "providerAlias", p.get("provider"));
                String svc = p.getOrDefault("Service", "").toUpperCase();
                boolean ok = op != null && s(op, "serviceId").equals(SERVICES.get(svc));
                return pay(u, ok ? op : null, s(op, "providerAlias"), svc, p.get("mobile"), p.get("amount"), List.of("LANDLINE", "ELECTRICITY", "GAS", "WATER").contains(svc));
            case "billfetch":
                op = find("operators", "providerAlias", p.get("provider"));
                JsonObject b = op == null || !s(op, "serviceId").equals(SERVICES.get(p.getOrDefault("Service", "").toUpperCase())) ? null
                        : find("bills", "op", p.get("provider"), "no", p.get("mobile"));
                if (u == null || b == null) return obj("Id", "N", "Result", "No bill found for this consumer number");
                return obj("Id", "Y", "Result", due(b) == 0 ? "0" : fmt(due(b)) + "|" + s(b, "due"));
            case "rechargeBBPS":
                JsonObject pr = find("bbps", "providerId", p.get("provider"));
                ok = pr != null && s(pr, "serviceId").equalsIgnoreCase(p.get("Service"));
                return pay(find("users", "id", p.get("loginid")), ok ? pr : null, p.get("provider"), "BBPS", p.get("accid"), p.get("amount"), true);
            case "getPlanNew":
                JsonElement plans = db.getAsJsonObject("plans").get(p.getOrDefault("Operater", ""));
                return obj("records", plans == null ? new JsonArray() : plans);
            case "getdthPlan":
                JsonObject sub = find("dth", "op", p.get("Operater"), "no", p.get("mobile"));
                JsonArray recs = new JsonArray();
                if (sub != null) recs.add(sub);
                return obj("Userdetail", obj("tel", p.get("mobile"), "_operator", p.get("Operater"), "status", sub == null ? "0" : "1", "records", recs));
            case "aepsactivate":
            case "dmtactivate":
                String k = m.substring(0, m.length() - 8), pan = p.getOrDefault("PanCard", "").toUpperCase();
                String aadhaar = p.getOrDefault("AdhaarCard", "").replace("-", "");
                String err = u == null ? "Session expired, log in again" : !pan.matches("[A-Z]{5}[0-9]{4}[A-Z]") ? "Invalid PAN number"
                        : !aadhaar.matches("\\d{12}") ? "Invalid Aadhaar number" : flag(u, k).equals("0") ? k.toUpperCase() + " is already active" : null;
                if (err != null) return obj("status", "1", "message", err);
                u.addProperty("pan", pan);
                u.addProperty("aadhaar", aadhaar);
                u.addProperty(k + "Active", true);
                return obj("status", "0", "message", k.toUpperCase() + " activated for PAN " + pan);
            default:
                return null;
        }
    }

    JsonObject profile(JsonObject u) {
        return obj("Id", "Y", "Result", "Welcome " + s(u, "name"), "Pkid", s(u, "pkid"), "ReferId", s(u, "id"), "Mobile", s(u, "mobile"),
                "Email", s(u, "email"), "ShopName", s(u, "shop"), "Company", s(u, "company"), "UserType", s(u, "type"),
                "DistributorID", s(u, "distributor"), "DistributorName", s(find("distributors", "id", s(u, "distributor")), "name"),
                // "1" sends a first login (no M-PIN yet) to Create_PIN
                "IsUserActive", s(u, "mpin").isEmpty() ? "1" : "0", "IsPassChange", s(u, "passChange"),
                "walletBalance", d(u, "wallet"), "AEPSBalance", d(u, "aepsBalance"), "PanCard", s(u, "pan"), "AdhaarCard", s(u, "aadhaar"),
                "IsDmtActive", flag(u, "dmt"), "IsAepsActive", flag(u, "aeps"), "DmtMessage", note(u, "dmt"), "AepsMessage", note(u, "aeps"),
                "Message", "Welcome " + s(u, "name"), "Image", img("banner"), "Ticker", s(db, "ticker"), "UpiId", s(u, "upi"));
    }

    // the Dashboard treats IsAepsActive / IsDmtActive "1" as "not active yet"
    static String flag(JsonObject u, String k) {
        return u.get(k + "Active").getAsBoolean() ? "0" : "1";
    }

    static String note(JsonObject u, String k) {
        return k.toUpperCase() + (flag(u, k).equals("0") ? " is active." : " is not active. Activate it with your PAN and Aadhaar number.");
    }

    // cpass: type P (password), M (M-PIN) or T (T-PIN); the old value and the other PIN must match
    JsonObject changePassPin(Map<String, String> p, JsonObject u) {
        String t = p.getOrDefault("type", ""), key = t.equals("P") ? "password" : t.equals("M") ? "mpin" : "tpin";
        String other = t.equals("T") ? "mpin" : "tpin", nw = p.getOrDefault("newpass", "");
        String err = u == null || !t.matches("[PMT]") ? "Session expired, log in again"
                : !s(u, key).equals(p.get("oldpass")) ? "The old " + label(t) + " is wrong"
                : !s(u, other).equals(p.get("tpin")) ? "The " + label(t.equals("T") ? "M" : "T") + " is wrong"
                : !nw.matches(t.equals("P") ? ".{8,}" : t.equals("M") ? "\\d{4}" : "\\d{6}") ? "The new " + label(t) + " is not valid" : null;
        if (err != null) return obj("Id", "N", "Result", err, "SMS", err);
        u.addProperty(key, nw);
        if (t.equals("P")) u.addProperty("passChange", "0");
        return obj("Id", "Y", "Result", label(t) + " changed successfully", "SMS", label(t) + " changed", "MobileNo", s(u, "mobile"));
    }

    static String label(String t) {
        return t.equals("P") ? "Password" : t.equals("M") ? "M-PIN" : "T-PIN";
    }

    // recharge, bill payment and BBPS payment: checks, wallet debit, paid bill, recorded transaction
    JsonObject pay(JsonObject u, JsonObject op, String opId, String svc, String no, String amount, boolean needBill) {
        if (u == null) return obj("Id", "N", "Result", "Session expired, log in again");
        double amt = num(amount);
        no = no == null ? "" : no;
        JsonObject bill = find("bills", "op", opId, "no", no);
        String err = op == null ? "Invalid operator" : amt <= 0 ? "Invalid amount"
                : (svc.equals("MOBILE") || svc.equals("POSTPAID")) && !no.matches("\\d{10}") ? "Invalid mobile number"
                : needBill && due(bill) != amt ? "No bill of Rs " + fmt(amt) + " is due for " + no
                : amt > d(u, "wallet") ? "Insufficient wallet balance" : null;
        if (err == null) {
            u.addProperty("wallet", d(u, "wallet") - amt);
            if (needBill) bill.addProperty("paid", true);
            JsonObject sub = svc.equals("DTH") ? find("dth", "op", opId, "no", no) : null;
            if (sub != null) {
                sub.addProperty("Balance", fmt(d(sub, "Balance") + amt));
                sub.addProperty("lastrechargedate", day(0));
            }
        }
        String res = err == null ? svc + " payment of Rs " + fmt(amt) + " for " + no + " successful" : err;
        txn(u, "payes", obj("Service", svc, "TransactionType", needBill ? "BILL" : "RECHARGE", "Provider", s(op, "providerName"), "Mobile", no,
                "Amount", amt, "Status", err == null ? "Success" : "Fail", "Description", res, "Image", s(op, "providerImage")));
        return obj("Id", err == null ? "Y" : "N", "Result", res);
    }

    static double due(JsonObject bill) {
        return bill == null || bill.has("paid") ? 0 : d(bill, "amount");
    }

    // transaction lists (From..To, text filter in Mobile) and the fund report, newest first
    JsonArray report(String m, Map<String, String> p, JsonObject u) {
        String from = p.getOrDefault("From", ""), to = p.getOrDefault("To", ""), f = p.getOrDefault("Mobile", "").toLowerCase();
        String kind = m.equals("dmtalltransaction") ? "dmt" : m.equals("transactionaeps") ? "aeps" : "";
        List<JsonObject> all = list(m.equals("fundreport") ? "funds" : "transactions");
        Collections.reverse(all);
        JsonArray a = new JsonArray();
        for (JsonObject t : all) {
            String date = s(t, "Date").substring(0, 10);
            if (u == null || !mine(t, u) || !kind.isEmpty() && !s(t, "kind").equals(kind)
                    || !from.isEmpty() && date.compareTo(from) < 0 || !to.isEmpty() && date.compareTo(to) > 0
                    || !(s(t, "Mobile") + " " + s(t, "TransactionID") + " " + s(t, "Provider") + " " + s(t, "Status")).toLowerCase().contains(f)) continue;
            JsonObject c = t.deepCopy();
            if (t.has("Image")) c.addProperty("Image", img(s(t, "Image")));
            a.add(c);
            if (m.equals("tentransaction") && a.size() == 10) break;
        }
        return a;
    }

    JsonObject txn(JsonObject u, String kind, JsonObject t) {
        t.addProperty("user", s(u, "id"));
        t.addProperty("kind", kind);
        t.addProperty("TransactionID", "TX" + ++seq);
        t.addProperty("Date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        if (!t.has("AfterBalance")) t.addProperty("AfterBalance", fmt(d(u, "wallet")));
        for (String k : new String[]{"DmtInPutComm", "DmtOutputCom"}) if (!t.has(k)) t.addProperty(k, "0");
        db.getAsJsonArray("transactions").add(t);
        return t;
    }

    // ---- recApiFinal/forgot.aspx: a new password (type P) or M-PIN (type M) after the T-PIN ----
    JsonObject forgot(Map<String, String> p) {
        JsonObject u = find("users", "id", p.get("uid"));
        String t = p.getOrDefault("type", "");
        if (u == null || !s(u, "tpin").equals(p.get("tpin")) || !t.equals("P") && !t.equals("M")) {
            return obj("Id", "N", "Result", "Reset failed", "SMS", "The user id or T-PIN is wrong");
        }
        String nw = String.format(t.equals("P") ? "%08d" : "%04d", random.nextInt(t.equals("P") ? 100000000 : 10000));
        u.addProperty(t.equals("P") ? "password" : "mpin", nw);
        if (t.equals("P")) u.addProperty("passChange", "1");
        return obj("Id", "Y", "Result", label(t) + " reset", "SMS", "Your new " + label(t) + " is " + nw, "MobileNo", s(u, "mobile"));
    }

    // ---- baltransfer.aspx: AEPS balance to the main wallet (type 1) or to the distributor (type 2) ----
    JsonObject balTransfer(Map<String, String> p, String tok) {
        JsonObject u = user(tok, p.get("uid")), dist = u == null ? null : find("distributors", "id", s(u, "distributor"));
        String type = p.getOrDefault("type", "");
        double amt = num(p.get("amount"));
        String err = u == null ? "Session expired, log in again" : !s(u, "tpin").equals(p.get("tpin")) ? "Wrong T-PIN"
                : amt <= 0 ? "Invalid amount" : amt > d(u, "aepsBalance") ? "Insufficient AEPS balance"
                : !type.equals("1") && !(type.equals("2") && dist != null) ? "Invalid transfer type" : null;
        if (err != null) return obj("Id", "N", "Result", err);
        u.addProperty("aepsBalance", d(u, "aepsBalance") - amt);
        String to = type.equals("1") ? "main wallet" : s(dist, "name");
        JsonObject target = type.equals("1") ? u : dist;
        double old = d(target, "wallet");
        target.addProperty("wallet", old + amt);
        JsonObject t = txn(u, "aeps", obj("Service", "AEPS", "TransactionType", "Settlement", "Provider", to, "Mobile", s(u, "mobile"),
                "Amount", amt, "Status", "Success", "Description", "AEPS balance to " + to, "AfterBalance", d(u, "aepsBalance")));
        if (type.equals("1")) {
            // Fund_Report shows CREDIT for the status "Credit", DEBIT for any other
            db.getAsJsonArray("funds").add(obj("user", s(u, "id"), "Date", s(t, "Date"), "OldBalance", old, "Fund", amt,
                    "AfterBalance", old + amt, "Status", "Credit", "Remark", "AEPS settlement " + s(t, "TransactionID")));
        }
        return obj("Id", "Y", "Result", "Rs " + fmt(amt) + " moved to " + to, "Tid", s(t, "TransactionID"));
    }

    // ---- getbanklist.aspx / getdmtbanklist.aspx ----
    JsonArray banks(String tok) {
        JsonArray a = new JsonArray();
        if (user(tok, null) == null) return a;
        for (JsonObject b : list("banks")) {
            JsonObject c = b.deepCopy();
            c.addProperty("BankImage", img(s(b, "BankImage")));
            a.add(c);
        }
        return a;
    }

    // ---- multidmt.aspx: remitters, routes and OTPs, beneficiaries, charges, transfers ----
    Object dmt(String m, Map<String, String> p) {
        String mob = p.getOrDefault("mobile", p.getOrDefault("mobileno", p.getOrDefault("remitterNumber", "")));
        JsonObject r = find("remitters", "mobile", mob), rt = route(p.get("route"));
        String acc = p.getOrDefault("accountNumber", p.getOrDefault("account", ""));
        switch (m) {
            case "checkremitter":
                // registers an unknown number once the app sends a name ("N" = none yet)
                String name = p.getOrDefault("name", p.getOrDefault("namme", ""));
                if (r == null && !name.isEmpty() && !name.equals("N") && mob.matches("\\d{10}")) {
                    r = obj("mobile", mob, "name", name, "routes", new JsonObject(), "verified", new JsonObject(), "beneficiaries", new JsonArray());
                    db.getAsJsonArray("remitters").add(r);
                }
                JsonArray routes = new JsonArray();
                boolean all = true, open = true;
                for (JsonObject o : list("routes")) {
                    JsonElement left = r == null ? null : r.getAsJsonObject("routes").get(key(o));
                    all &= left != null;
                    // a later route opens once the routes above it are used up
                    routes.add(obj("routeid", s(o, "routeid"), "RouteName", s(o, "RouteName"), "OtpLength", s(o, "OtpLength"),
                            "limit", left == null ? (int) d(o, "limit") : left.getAsInt(), "isuserexists", left == null ? "0" : "1",
                            "IsTransferOn", open ? "1" : "0"));
                    open = left != null && left.getAsInt() == 0;
                }
                return obj("status", r == null ? "1" : all ? "0" : "2", "message", r == null ? "Remitter not registered"
                        : all ? "Remitter found" : "Verify the OTP sent for each route", "name", s(r, "name"), "mobile", mob, "routes", routes);
            case "verifyremitter":
                if (r == null || rt == null || !p.getOrDefault("otp", "-").equals(otp(mob, rt))) return obj("status", "1", "message", "Invalid OTP");
                if (!r.getAsJsonObject("routes").has(key(rt))) r.getAsJsonObject("routes").addProperty(key(rt), (int) d(rt, "limit"));
                return obj("status", "0", "message", "Remitter verified on " + s(rt, "RouteName"), "name", s(r, "name"), "mobile", mob);
            case "resendotp":
                // the stand-in's OTP for a route is the last OtpLength digits of the remitter's number
                return obj("id", r != null && rt != null && !r.getAsJsonObject("routes").has(key(rt)) ? "0" : "1");
            case "getbeneficiary":
                JsonArray bens = new JsonArray();
                for (JsonElement e : r == null ? new JsonArray() : r.getAsJsonArray("beneficiaries")) {
                    JsonObject c = e.getAsJsonObject().deepCopy(), bank = find("banks", "BankEkoID", s(c, "bankId"));
                    c.addProperty("recipient_info", img(s(bank, "BankImage")));
                    c.addProperty("allowed_channel", s(bank, "IsImpsAllowed").equals("1") ? "0" : "1");
                    bens.add(c);
                }
                String st = bens.size() > 0 ? "0" : "1";
                JsonElement left = r == null || rt == null ? null : r.getAsJsonObject("routes").get(key(rt));
                return obj("response_status_id", st, "status", st, "message", bens.size() + " beneficiaries", "data", obj("recipient_list", bens,
                        "pan_required", "0", "remaining_limit_before_pan_required", left == null ? "0" : left.getAsString()));
            case "verifydetails":
                JsonObject a = find("accounts", "bankId", p.get("bankid"), "account", acc);
                if (r == null || a == null) return obj("status", "1", "response_status_id", "1", "message", r == null ? "Remitter not registered" : "Account not found at this bank");
                r.getAsJsonObject("verified").addProperty(acc, s(a, "name"));
                return obj("status", "0", "response_status_id", "0", "message", "Success: account verified", "data", obj("recipient_name", s(a, "name")));
            case "addbeneficiary":
                JsonObject bank = find("banks", "BankEkoID", p.get("bankId"));
                name = p.getOrDefault("beneName", "");
                String ifsc = p.getOrDefault("ifscCode", "");
                String err = r == null ? "Remitter not registered" : bank == null ? "Unknown bank" : !acc.matches("\\d{9,18}") ? "Invalid account number"
                        : name.isEmpty() ? "Beneficiary name required" : bene(r, "account", acc) != null ? "Account already added" : null;
                if (err != null) return obj("status", "1", "response_status_id", "1", "message", err);
                // verified when verifydetails found this account under the same name
                boolean verified = name.equalsIgnoreCase(s(r.getAsJsonObject("verified"), acc));
                r.getAsJsonArray("beneficiaries").add(obj("recipient_id", "B" + ++seq, "recipient_name", name, "recipient_mobile", p.get("beneNumber"),
                        "account", acc, "ifsc", ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}") ? ifsc : s(bank, "BankIfsc"), "bank", s(bank, "BankName"),
                        "bankId", s(bank, "BankEkoID"), "is_verified", verified ? "1" : "0"));
                return obj("status", "0", "response_status_id", "0", "message", "Beneficiary added", "data", obj("recipient_name", name));
            case "delete":
                JsonObject b = r == null ? null : bene(r, "recipient_id", p.get("beneid"));
                if (b != null) r.getAsJsonArray("beneficiaries").remove(b);
                return obj("status", b == null ? "1" : "0", "message", b == null ? "Beneficiary not found" : "Beneficiary DELETED");
            case "getcharges":
                double amt = num(p.get("amount"));
                if (rt == null || amt <= 0) return obj("amount", "");
                return obj("amount", amt, "service_charge", charge(rt, amt), "refundable", amt + charge(rt, amt), "totaldebit", amt + charge(rt, amt));
            case "sendmoney":
                JsonObject u = find("users", "id", p.get("uid"));
                b = r == null ? null : bene(r, "recipient_id", p.get("beneficiaryid"));
                amt = num(p.get("amount"));
                int limit = r == null || rt == null || !r.getAsJsonObject("routes").has(key(rt)) ? -1 : r.getAsJsonObject("routes").get(key(rt)).getAsInt();
                double total = rt == null ? 0 : amt + charge(rt, amt);
                err = u == null || !s(u, "tpin").equals(p.get("tpin")) ? "Invalid T-PIN" : b == null ? "Invalid beneficiary"
                        : limit < 0 ? "Invalid route: verify the remitter on it first" : amt < 100 || amt > limit ? "Invalid amount: the limit left is Rs " + limit
                        : total > d(u, "wallet") ? "Insufficient wallet balance" : null;
                if (err != null) return obj("response_code", "1", "message", err);
                u.addProperty("wallet", d(u, "wallet") - total);
                r.getAsJsonObject("routes").addProperty(key(rt), limit - (int) amt);
                String type = p.getOrDefault("tid", "IMPS");
                JsonObject t = txn(u, "dmt", obj("Service", "DMT", "TransactionType", type, "Provider", s(b, "bank"), "Mobile", s(b, "account"),
                        "Amount", amt, "Status", "Success", "Description", type + " transfer to " + s(b, "recipient_name"),
                        "Image", s(find("banks", "BankEkoID", s(b, "bankId")), "BankImage"), "DmtInPutComm", charge(rt, amt),
                        "Remitter", mob, "remitterName", s(r, "name"), "receiverName", s(b, "recipient_name")));
                return obj("response_code", "0", "message", "Transaction Successful", "tid", s(t, "TransactionID"), "date", s(t, "Date"));
            default:
                // get_Remitter_name (no caller in the app) sends its name as "namme"
                return p.containsKey("namme") ? dmt("checkremitter", p) : null;
        }
    }

    // the app sends only the last character of a route id
    JsonObject route(String k) {
        for (JsonObject o : list("routes")) if (key(o).equals(k)) return o;
        return null;
    }

    static String key(JsonObject route) {
        String id = s(route, "routeid");
        return id.substring(id.length() - 1);
    }

    static String otp(String mobile, JsonObject route) {
        return mobile.substring(Math.max(0, mobile.length() - Integer.parseInt(s(route, "OtpLength"))));
    }

    static double charge(JsonObject route, double amt) {
        return Math.max(d(route, "min"), Math.round(amt * d(route, "charge")) / 100.0);
    }

    static JsonObject bene(JsonObject r, String k, String v) {
        for (JsonElement e : r.getAsJsonArray("beneficiaries")) if (s(e.getAsJsonObject(), k).equals(v)) return e.getAsJsonObject();
        return null;
    }

    // ---- checkbal.aspx / cashdebit.aspx: AEPS with a PID block whose Resp errCode is "0" ----
    JsonObject aeps(boolean cash, Map<String, String> p, String tok) {
        JsonObject u = user(tok, null);
        Matcher pid = PID_ERR.matcher(p.getOrDefault("piddata", ""));
        String aadhaar = p.getOrDefault("adhaar", "").replace("-", "");
        JsonObject c = find("customers", "aadhaar", aadhaar, "bankid", p.get("bankid")), bank = find("banks", "bankid", p.get("bankid"));
        double amt = cash ? num(p.get("amount")) : 0;
        String err = u == null ? "Session expired, log in again" : !pid.find() || !pid.group(1).equals("0") ? "Fingerprint capture failed"
                : c == null ? "No account for this Aadhaar number at this bank" : cash && amt <= 0 ? "Invalid amount"
                : amt > d(c, "balance") ? "Insufficient balance in the account" : null;
        if (err != null) return obj("status", "1", "message", err);
        if (cash) {
            c.addProperty("balance", d(c, "balance") - amt);
            u.addProperty("aepsBalance", d(u, "aepsBalance") + amt);
        }
        String what = cash ? "Cash Withdrawal" : "Balance Enquiry";
        JsonObject t = txn(u, "aeps", obj("Service", "AEPS", "TransactionType", what, "Provider", s(bank, "BankName"), "Mobile", p.get("mobile"),
                "Amount", amt, "Status", "Success", "Description", "Aadhaar xxxx-xxxx-" + aadhaar.substring(8), "Image", s(bank, "BankImage"),
                "AfterBalance", d(u, "aepsBalance")));
        return obj("status", "0", "message", what + " successful", "ackno", s(t, "TransactionID"), "bankrrn", String.valueOf(100000000000L + seq),
                "balanceamount", d(c, "balance"), "amount", amt, "mobilenumber", p.get("mobile"), "response", s(bank, "BankName"));
    }

    // ---- helpers ----

    // the user whose aksom token (md5 of "loginid|md5(password)", as Login makes it) this is; id null: any user
    JsonObject user(String tok, String id) {
        for (JsonObject u : list("users")) {
            if ((id == null || s(u, "id").equals(id)) && md5(s(u, "id") + "|" + md5(s(u, "password"))).equals(tok)) return u;
        }
        return null;
    }

    static boolean mine(JsonObject row, JsonObject u) {
        return s(row, "user").equals(s(u, "id"));
    }

    String img(String name) {
        return url() + "img/" + name + ".png";
    }

    List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    // the first object of db[k] whose fields equal the given key/value pairs
    JsonObject find(String k, String... kv) {
        next:
        for (JsonObject o : list(k)) {
            for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] == null || !s(o, kv[i]).equals(kv[i + 1])) continue next;
            return o;
        }
        return null;
    }

    // a JSON object from key/value pairs: Integer as a number, Double as its plain text, others as text
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : v instanceof Integer
                    ? new JsonPrimitive((Integer) v) : new JsonPrimitive(v instanceof Double ? fmt((Double) v) : v.toString()));
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) {
        return num(s(o, k));
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String fmt(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    static String day(int offset) {
        return LocalDate.now().plusDays(offset).toString();
    }

    static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }
}
