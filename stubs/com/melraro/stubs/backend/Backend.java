// Stands in for the app's REST backend (every path of retrofit_api/Endpoint.kt) and its SMS/e-mail OTP gateway: an HTTP server on 127.0.0.1 holding its state in memory.
package com.melraro.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melraro.stubs.backend.Model.Session;
import com.melraro.stubs.backend.Model.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] NUMS = {"one", "two", "three", "four", "five"};
    private static final Map<String, String> FLAGS = Map.of("has_ac", "ac", "has_tv", "tv", "has_music_system", "music_system",
            "has_projector", "projector", "has_rope_light", "rope_light");
    private static final Map<String, String> LISTS = Map.of("ac/index", "ac", "tv/index", "tv", "music_systems/index", "music_system",
            "projectors/index", "projector", "rope_light/index", "rope_light");

    private static HttpServer server;
    private static JsonObject seed;
    private static String brokerHost;
    private static int brokerPort = -1;
    private static int nextId;
    private static Map<Integer, User> users;
    private static Map<String, Session> sessions;
    private static Map<String, String> otps, lastOtps, roomNames;
    private static Map<Integer, JsonObject> devices, points, groups, remotes, acButtons, channels, chats;
    private static List<JsonObject> onOffHistory, callBacks;

    private Backend() {}

    /** Starts the server on 127.0.0.1 with fresh state from seed.json; port 0 takes a free port. Returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        seed = loadSeed();
        nextId = 100;
        users = new TreeMap<>();
        sessions = new LinkedHashMap<>();
        otps = new HashMap<>();
        lastOtps = new HashMap<>();
        roomNames = new HashMap<>();
        devices = new TreeMap<>();
        points = new TreeMap<>();
        groups = new TreeMap<>();
        remotes = new TreeMap<>();
        acButtons = new TreeMap<>();
        channels = new TreeMap<>();
        chats = new TreeMap<>();
        onOffHistory = new ArrayList<>();
        callBacks = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::exchange);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The MQTT broker the device records name (default: seed.json's mqtt host and port). */
    public static synchronized void setBroker(String host, int port) {
        brokerHost = host;
        brokerPort = port;
    }

    /** The last OTP made for a phone number or e-mail address, or null. */
    public static synchronized String lastOtp(String to) {
        return lastOtps == null ? null : lastOtps.get(to);
    }

    /** The data the server started with (products with barcode and security code, rooms, point types). */
    public static synchronized JsonObject seed() {
        return seed;
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) in = new FileInputStream("stubs/com/melraro/stubs/backend/seed.json");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        }
    }

    private static void exchange(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/(apis/)?", "");
        JsonObject out;
        synchronized (Backend.class) {
            out = handle(path, ex.getRequestHeaders().getFirst("token"), form);
        }
        byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static JsonObject handle(String path, String token, Map<String, String> f) {
        switch (path) {
            case "global_users/sign_up" -> {
                User u = userByPhone(f.get("phone_number"));
                if (u != null && u.registered == 1) return fail("Phone number is already registered");
                if (userByEmail(f.get("email_id")) != null && userByEmail(f.get("email_id")) != u) return fail("Email id is already registered");
                if (u == null) {
                    u = new User();
                    u.id = ++nextId;
                    u.phone = text(f, "phone_number");
                    u.deviceToken = randomText(16);
                    users.put(u.id, u);
                }
                u.email = text(f, "email_id");
                u.countryId = num(f.get("country_id"));
                u.fcmId = text(f, "fcm_id");
                u.phoneVerified = 0;
                u.emailVerified = 0;
                sendOtp(u.phone);
                return profileReply(u, newSession(u, f), "OTP has been sent to your phone number");
            }
            case "global_users/login" -> {
                User u = userByPhone(f.get("phone_number"));
                if (u == null || u.registered == 0 || !u.password.equals(f.get("password"))) return fail("Invalid phone number or password");
                u.fcmId = text(f, "fcm_id");
                sendOtp(u.phone);
                return profileReply(u, newSession(u, f), "OTP has been sent to your phone number");
            }
            case "global_users/forgot_password" -> {
                User u = userByPhone(f.get("phone_number"));
                if (u == null || u.registered == 0) return fail("Phone number is not registered");
                sendOtp(u.phone);
                return ok("OTP has been sent to your phone number");
            }
            case "global_users/verify_forgot_password" -> {
                User u = userByPhone(f.get("phone_number"));
                if (u == null || !checkOtp(u.phone, f.get("otp"))) return fail("Invalid OTP");
                u.password = text(f, "new_password");
                return ok("Your password has been reset");
            }
        }
        Session session = token == null ? null : sessions.get(token);
        if (session == null) return reply("-1", "Your session has expired, please log in again");
        User u = users.get(session.userId);
        int hh = u.household();
        switch (path) {
            case "global_points/index" -> {
                JsonArray data = new JsonArray();
                for (JsonElement t : seed.getAsJsonArray("points")) {
                    JsonObject o = t.getAsJsonObject().deepCopy();
                    o.addProperty("image_file", "");
                    o.addProperty("is_deleted", 0);
                    data.add(o);
                }
                JsonObject out = ok("", data);
                out.addProperty("image_url", "");
                return out;
            }
            case "global_users/login_otp_verify" -> {
                if (!checkOtp(u.phone, f.get("otp"))) return fail("Invalid OTP");
                return profileReply(u, token, "Login successful");
            }
            case "global_users/send_phone_otp" -> {
                String phone = text(f, "phone_number");
                if (userByPhone(phone) != null && userByPhone(phone) != u) return fail("Phone number is already registered");
                u.pendingPhone = phone.equals(u.phone) ? null : phone;
                sendOtp(phone);
                return profileReply(u, token, "OTP has been sent to your phone number");
            }
            case "global_users/sms_otp_verify" -> {
                if (!checkOtp(u.pendingPhone != null ? u.pendingPhone : u.phone, f.get("otp"))) return fail("Invalid OTP");
                if (u.pendingPhone != null) u.phone = u.pendingPhone;
                u.pendingPhone = null;
                u.phoneVerified = 1;
                return profileReply(u, token, "Your mobile number has been verified");
            }
            case "global_users/send_email_otp" -> {
                String email = text(f, "email");
                if (userByEmail(email) != null && userByEmail(email) != u) return fail("Email id is already registered");
                u.pendingEmail = email.equals(u.email) ? null : email;
                sendOtp(email);
                return profileReply(u, token, "OTP has been sent to your email address");
            }
            case "global_users/email_otp_verify" -> {
                if (!checkOtp(u.pendingEmail != null ? u.pendingEmail : u.email, f.get("otp"))) return fail("Invalid OTP");
                if (u.pendingEmail != null) u.email = u.pendingEmail;
                u.pendingEmail = null;
                u.emailVerified = 1;
                return profileReply(u, token, "Your email address has been verified");
            }
            case "global_users/create_account" -> {
                u.firstName = text(f, "first_name");
                u.lastName = text(f, "last_name");
                u.password = text(f, "password");
                u.acceptedTerms = num(f.get("is_accepted_terms"));
                u.termsDate = lnum(f.get("terms_date"));
                u.userType = text(f, "user_type");
                u.registered = 1;
                return profileReply(u, token, "Your account has been created successfully");
            }
            case "global_users/change_password" -> {
                if (!u.password.equals(f.get("old_password"))) return fail("Current password is wrong");
                u.password = text(f, "new_password");
                return ok("Your password has been changed");
            }
            case "global_users/logout" -> {
                sessions.remove(token);
                return ok("Logged out");
            }
            case "global_users/all_device_logout" -> {
                sessions.values().removeIf(s -> s.userId == u.id);
                return ok("Logged out from all devices");
            }
            case "global_users/get_profile" -> {
                return profileReply(u, token, "");
            }
            case "global_users/update_profile" -> {
                u.firstName = text(f, "first_name");
                u.lastName = text(f, "last_name");
                return profileReply(u, token, "Profile updated");
            }
            case "global_users/change_phone_number" -> {
                String phone = text(f, "phone_number");
                if (userByPhone(phone) != null) return fail("Phone number is already registered");
                u.pendingPhone = phone;
                sendOtp(phone);
                return ok("OTP has been sent to your new phone number");
            }
            case "global_users/change_email_id" -> {
                String email = text(f, "email");
                if (userByEmail(email) != null) return fail("Email id is already registered");
                u.pendingEmail = email;
                sendOtp(email);
                return ok("OTP has been sent to your new email address");
            }
            case "global_users/add_user" -> {
                if (u.parentId != 0) return fail("Only the main user can add members");
                if (userByPhone(f.get("phone_number")) != null) return fail("Phone number is already registered");
                User c = new User();
                c.id = ++nextId;
                c.parentId = hh;
                c.phone = text(f, "phone_number");
                c.firstName = text(f, "first_name");
                users.put(c.id, c);
                return ok("Member added successfully");
            }
            case "global_users/get_child_members" -> {
                JsonArray data = new JsonArray();
                for (User c : users.values()) {
                    if (c.parentId != hh) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", c.id);
                    o.addProperty("first_name", c.firstName);
                    o.addProperty("email_id", c.email);
                    o.addProperty("phone_number", c.phone);
                    o.addProperty("room_ids", c.roomIds);
                    o.addProperty("device_ids", c.deviceIds);
                    o.addProperty("points_ids", c.pointsIds);
                    o.addProperty("is_full_access", c.fullAccess);
                    data.add(o);
                }
                return ok("", data);
            }
            case "global_users/remove_user" -> {
                User c = users.get(num(f.get("id")));
                if (c == null || c.parentId != hh) return fail("Member not found");
                users.remove(c.id);
                sessions.values().removeIf(s -> s.userId == c.id);
                return ok("Member removed successfully");
            }
            case "devices/set_user_devices" -> {
                User c = users.get(num(f.get("id")));
                if (c == null || c.parentId != hh) return fail("Member not found");
                c.roomIds = text(f, "room_ids");
                c.deviceIds = text(f, "device_ids");
                c.pointsIds = text(f, "points_ids");
                c.fullAccess = num(f.get("is_full_access"));
                return ok("Access updated");
            }
            case "activity_status/get_list" -> {
                JsonArray data = new JsonArray();
                for (Session s : sessions.values()) {
                    if (s.userId != u.id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("device_name", s.deviceName);
                    o.addProperty("secure_token", s.token);
                    o.addProperty("created_on", s.createdOn);
                    data.add(o);
                }
                return ok("", data);
            }
            case "global_rooms/get_list" -> {
                JsonArray data = new JsonArray();
                for (JsonElement r : seed.getAsJsonArray("rooms")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", r.getAsJsonObject().get("id").getAsInt());
                    o.addProperty("name", roomName(hh, r.getAsJsonObject().get("id").getAsInt()));
                    o.addProperty("is_deleted", 0);
                    data.add(o);
                }
                return ok("", data);
            }
            case "devices/get_list" -> {
                JsonArray deviceData = new JsonArray(), pointsData = new JsonArray(), activeDevices = new JsonArray(), activePoints = new JsonArray();
                for (JsonObject d : devices.values()) {
                    if (!sees(u, d)) continue;
                    deviceData.add(deviceJson(d));
                    activeDevices.add(idOf(d));
                }
                for (JsonObject p : points.values()) {
                    if (!seesPoint(u, p)) continue;
                    pointsData.add(p);
                    activePoints.add(idOf(p));
                }
                JsonObject data = new JsonObject();
                data.add("device_data", deviceData);
                data.add("points_data", pointsData);
                data.add("active_devices", activeDevices);
                data.add("active_points", activePoints);
                JsonObject out = ok("", data);
                out.addProperty("latest_date", now());
                out.addProperty("room_image_url", "");
                out.addProperty("category_image_url", "");
                out.addProperty("points_image_url", "");
                return out;
            }
            case "devices/check" -> {
                if (product(f.get("qr_code")) == null) return fail("Invalid barcode");
                JsonObject d = deviceByQr(hh, f.get("qr_code"));
                if (d == null || d.get("global_customer_id").getAsInt() != hh) return fail("This device is not added to your account");
                return ok("", deviceJson(d));
            }
            case "devices/verify" -> {
                if (product(f.get("qr_code")) == null) return fail("Invalid barcode");
                if (deviceByQr(hh, f.get("qr_code")) != null) return fail("This device is already added");
                return ok("Device verified");
            }
            case "devices/scan" -> {
                JsonObject p = product(f.get("qr_code"));
                int room = num(f.get("room_id"));
                if (p == null) return fail("Invalid barcode");
                if (deviceByQr(hh, f.get("qr_code")) != null) return fail("This device is already added");
                if (room(room) == null) return fail("Invalid room");
                if (isHub(p) && hubInRoom(hh, room, 0)) return fail(seed.get("hub_already_added").getAsString());
                JsonObject d = new JsonObject();
                d.addProperty("id", ++nextId);
                d.addProperty("global_customer_id", hh);
                d.addProperty("qr_code", p.get("qr_code").getAsString());
                d.addProperty("room_id", room);
                d.addProperty("name", "");
                d.addProperty("activated_on", now());
                devices.put(d.get("id").getAsInt(), d);
                JsonArray types = p.getAsJsonArray("points");
                for (int i = 0; i < types.size(); i++) newPoint(d, i, types.get(i).getAsInt());
                return ok("Device added successfully");
            }
            case "devices/update_room_name" -> {
                if (room(num(f.get("room_id"))) == null) return fail("Invalid room");
                roomNames.put(hh + ":" + num(f.get("room_id")), text(f, "name"));
                return ok("Room name updated");
            }
            case "devices/update_device_name" -> {
                JsonObject d = ownDevice(hh, f.get("id"));
                if (d == null) return fail("Device not found");
                d.addProperty("name", text(f, "name"));
                return ok("Device name updated");
            }
            case "global_rooms/move_device_by_room" -> {
                JsonObject d = ownDevice(hh, f.get("id"));
                int room = num(f.get("new_room_id"));
                if (d == null) return fail("Device not found");
                if (room(room) == null) return fail("Invalid room");
                if (isHub(product(d)) && hubInRoom(hh, room, d.get("id").getAsInt())) return fail(seed.get("hub_already_added").getAsString());
                d.addProperty("room_id", room);
                return ok("Device moved");
            }
            case "devices/remove_devices" -> {
                JsonObject d = ownDevice(hh, f.get("id"));
                if (d == null) return fail("Device not found");
                int id = d.get("id").getAsInt();
                points.values().removeIf(p -> p.get("device_id").getAsInt() == id);
                for (String kind : FLAGS.values()) setRemote(d, kind, false);
                devices.remove(id);
                JsonArray data = new JsonArray();
                for (JsonObject o : devices.values()) if (sees(u, o)) data.add(idOf(o));
                return ok("Device removed", data);
            }
            case "devices/get_hub_devices" -> {
                JsonArray data = new JsonArray();
                for (JsonObject d : devices.values()) {
                    if (d.get("global_customer_id").getAsInt() != hh || !isHub(product(d))) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("id", d.get("id").getAsInt());
                    o.addProperty("device_id", d.get("id").getAsInt());
                    o.addProperty("room_name", roomName(hh, d.get("room_id").getAsInt()));
                    for (Map.Entry<String, String> e : FLAGS.entrySet()) o.addProperty(e.getKey(), remote(d, e.getValue()) != null ? 1 : 0);
                    o.addProperty("is_deleted", 0);
                    data.add(o);
                }
                return ok("", data);
            }
            case "devices/add_hub_devices" -> {
                JsonObject d = ownDevice(hh, f.get("device_id"));
                if (d == null || !isHub(product(d))) return fail("Hub not found");
                for (Map.Entry<String, String> e : FLAGS.entrySet()) setRemote(d, e.getValue(), num(f.get(e.getKey())) == 1);
                return ok("IR remotes updated");
            }
            case "device_points/get_list" -> {
                JsonArray data = new JsonArray();
                for (JsonObject p : points.values()) if (seesPoint(u, p)) data.add(p);
                JsonObject out = ok("", data);
                out.addProperty("points_image_url", "");
                return out;
            }
            case "device_points/instant_update" -> {
                JsonObject p = points.get(num(f.get("id")));
                if (p == null || !seesPoint(u, p)) return fail("Point not found");
                setFields(p, f);
                return ok("Point updated");
            }
            case "device_points/set_status" -> {
                for (Map<String, String> row : rows(f, "data").values()) {
                    JsonObject p = points.get(num(row.get("id")));
                    if (p != null && seesPoint(u, p)) setFields(p, row);
                }
                return ok("Points updated");
            }
            case "device_points/on_off_status" -> {
                for (Map<String, String> row : rows(f, "on_off_status").values()) {
                    JsonObject p = points.get(num(row.get("points_id")));
                    if (p == null || !seesPoint(u, p)) continue;
                    p.addProperty("status_on_off", num(row.get("status")));
                    JsonObject h = new JsonObject();
                    h.addProperty("points_id", p.get("id").getAsInt());
                    h.addProperty("status", num(row.get("status")));
                    h.addProperty("time", lnum(row.get("time")));
                    h.addProperty("device_name", row.getOrDefault("device_name", ""));
                    h.addProperty("user_id", u.id);
                    onOffHistory.add(h);
                }
                return ok("Status updated");
            }
            case "device_points/change" -> {
                JsonObject p = points.get(num(f.get("id")));
                JsonObject t = pointType(num(f.get("points_id")));
                if (p == null || !seesPoint(u, p)) return fail("Point not found");
                if (t == null) return fail("Invalid point type");
                applyType(p, t);
                p.addProperty("dimmer", 0);
                return ok("Point changed");
            }
            case "groups/get_list" -> {
                JsonArray data = new JsonArray();
                for (JsonObject g : groups.values()) if (g.get("global_customer_id").getAsInt() == hh) data.add(g);
                return ok("", data);
            }
            case "groups/create_group_by_index" -> {
                JsonObject g = null;
                for (JsonObject o : groups.values())
                    if (o.get("global_customer_id").getAsInt() == hh && o.get("group_index").getAsString().equals(f.get("group_index"))) g = o;
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("id", ++nextId);
                    g.addProperty("global_customer_id", hh);
                    g.addProperty("group_index", text(f, "group_index"));
                    groups.put(g.get("id").getAsInt(), g);
                }
                g.addProperty("group_name", text(f, "group_name"));
                g.addProperty("group_points_ids", text(f, "group_points_ids"));
                g.addProperty("group_on_off", num(f.get("group_on_off")));
                JsonObject out = ok("Group saved");
                out.addProperty("record_id", g.get("id").getAsInt());
                return out;
            }
            case "groups/remove_group" -> {
                JsonObject g = groups.get(num(f.get("id")));
                if (g == null || g.get("global_customer_id").getAsInt() != hh) return fail("Group not found");
                groups.remove(g.get("id").getAsInt());
                return ok("Group removed");
            }
            case "groups/remove_all" -> {
                groups.values().removeIf(g -> g.get("global_customer_id").getAsInt() == hh);
                return ok("All groups removed");
            }
            case "ac/update_record", "tv/update_record" -> {
                JsonObject r = remotes.get(num(f.get("id")));
                if (r == null || !r.get("kind").getAsString().equals(path.substring(0, 2)) || !sees(u, devices.get(r.get("device_id").getAsInt())))
                    return fail("Record not found");
                if (f.containsKey("tv_start_timer")) f.put("timer_on", f.get("tv_start_timer"));
                if (f.containsKey("tv_end_timer")) f.put("timer_off", f.get("tv_end_timer"));
                setFields(r, f);
                return ok("Record updated");
            }
            case "ac_button/add_update_record" -> {
                JsonObject ac = remotes.get(num(f.get("ac_id")));
                if (ac == null || !ac.get("kind").getAsString().equals("ac") || !sees(u, devices.get(ac.get("device_id").getAsInt())))
                    return fail("Record not found");
                for (Map<String, String> row : rows(f, "data").values()) {
                    JsonObject b = null;
                    for (JsonObject o : acButtons.values())
                        if (o.get("ac_id").getAsInt() == ac.get("id").getAsInt() && o.get("button_number").getAsString().equals(row.get("button_number"))) b = o;
                    if (num(row.get("is_delete")) == 1) {
                        if (b != null) acButtons.remove(b.get("id").getAsInt());
                        continue;
                    }
                    if (b == null) {
                        b = new JsonObject();
                        b.addProperty("id", ++nextId);
                        b.addProperty("ac_id", ac.get("id").getAsInt());
                        b.addProperty("button_number", row.getOrDefault("button_number", ""));
                        acButtons.put(b.get("id").getAsInt(), b);
                    }
                    for (String k : new String[]{"ac_mode", "ac_mode_image", "ac_wind_name", "ac_temp"}) b.addProperty(k, row.getOrDefault(k, ""));
                    b.addProperty("is_delete", 0);
                }
                return ok("Buttons updated");
            }
            case "tv/add_update_tv_channel" -> {
                JsonObject tv = remotes.get(num(f.get("tv_id")));
                if (tv == null || !tv.get("kind").getAsString().equals("tv") || !sees(u, devices.get(tv.get("device_id").getAsInt())))
                    return fail("TV not found");
                JsonObject c = channels.get(num(f.get("id")));
                if (c == null || c.get("tv_id").getAsInt() != tv.get("id").getAsInt()) {
                    c = new JsonObject();
                    c.addProperty("id", ++nextId);
                    channels.put(c.get("id").getAsInt(), c);
                }
                for (String k : new String[]{"tv_id", "category_id", "channel_id", "channel_number"}) c.addProperty(k, num(f.get(k)));
                JsonObject out = ok("Channel saved successfully");
                out.addProperty("data", true);
                return out;
            }
            case "tv/tv_channel_remove" -> {
                JsonObject c = channels.get(num(f.get("id")));
                JsonObject tv = c == null ? null : remotes.get(c.get("tv_id").getAsInt());
                if (tv == null || !sees(u, devices.get(tv.get("device_id").getAsInt()))) return fail("Channel not found");
                channels.remove(c.get("id").getAsInt());
                return ok("Channel removed successfully");
            }
            case "global_services/get_chat_list" -> {
                JsonArray data = new JsonArray();
                for (JsonObject m : chats.values()) if (m.get("created_by").getAsInt() == u.id) data.add(m);
                return ok("", data);
            }
            case "global_services/add_chat" -> {
                JsonObject m = new JsonObject();
                m.addProperty("id", ++nextId);
                m.addProperty("comment", text(f, "comment"));
                m.addProperty("type", "app");
                m.addProperty("created_by", u.id);
                m.addProperty("admin_name", "");
                m.addProperty("created_on", now());
                m.addProperty("is_deleted", 0);
                chats.put(m.get("id").getAsInt(), m);
                return ok("Message sent");
            }
            case "global_services/call_back_request" -> {
                JsonObject c = new JsonObject();
                c.addProperty("user_id", u.id);
                c.addProperty("from_date", lnum(f.get("from_date")));
                c.addProperty("to_date", lnum(f.get("to_date")));
                c.addProperty("comment", text(f, "comment"));
                callBacks.add(c);
                return ok("Your call back request has been sent");
            }
        }
        if (LISTS.containsKey(path)) {
            String kind = LISTS.get(path);
            JsonArray data = new JsonArray();
            for (JsonObject r : remotes.values()) {
                JsonObject d = devices.get(r.get("device_id").getAsInt());
                if (!r.get("kind").getAsString().equals(kind) || !sees(u, d)) continue;
                JsonObject o = r.deepCopy();
                o.remove("kind");
                o.addProperty("room_id", d.get("room_id").getAsInt());
                o.addProperty("mqtt_client_id", users.get(hh).deviceToken);
                o.addProperty("security_code", product(d).get("secure_code").getAsString());
                o.addProperty("is_active", 1);
                o.addProperty("is_deleted", 0);
                if (kind.equals("ac") || kind.equals("tv")) {
                    JsonArray sub = new JsonArray();
                    for (JsonObject x : (kind.equals("ac") ? acButtons : channels).values())
                        if (x.get(kind.equals("ac") ? "ac_id" : "tv_id").getAsInt() == r.get("id").getAsInt()) sub.add(x);
                    o.add(kind.equals("ac") ? "ac_button" : "channel_data", sub);
                }
                data.add(o);
            }
            return ok("", data);
        }
        return fail("Unknown path: " + path);
    }

    // ---- replies

    private static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String message) {
        return reply("1", message);
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject o = ok(message);
        o.add("data", data);
        return o;
    }

    private static JsonObject fail(String message) {
        return reply("0", message);
    }

    private static JsonObject profileReply(User u, String token, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("parent_id", u.parentId);
        o.addProperty("first_name", u.firstName);
        o.addProperty("last_name", u.lastName);
        o.addProperty("token", token);
        o.addProperty("phone_number", u.phone);
        o.addProperty("is_phone_verified", u.phoneVerified);
        o.addProperty("email_id", u.email);
        o.addProperty("is_email_verified", u.emailVerified);
        o.addProperty("is_registered", u.registered);
        o.addProperty("has_subscription", 0);
        o.addProperty("has_subscribed", 0);
        o.addProperty("subscription_date", "");
        o.addProperty("subscription_end_date", "");
        o.addProperty("device_token", users.get(u.household()).deviceToken);
        return ok(message, o);
    }

    // ---- accounts and OTPs

    private static String newSession(User u, Map<String, String> f) {
        Session s = new Session();
        s.token = randomText(32);
        s.userId = u.id;
        s.deviceName = text(f, "device_name");
        s.osType = text(f, "os_type");
        s.ipAddress = text(f, "ip_address");
        s.fcmId = text(f, "fcm_id");
        s.createdOn = now();
        sessions.put(s.token, s);
        return s.token;
    }

    /**
     * The code is only kept in memory for checkOtp and lastOtp and printed to standard output, so
     * it never reaches a phone or mailbox as the SMS and e-mail gateway this server imitates would
     * deliver it.
     */
    private static void sendOtp(String to) {
        String otp = String.format("%06d", RANDOM.nextInt(1_000_000));
        otps.put(to, otp);
        lastOtps.put(to, otp);
        System.out.println("OTP for " + to + ": " + otp);
    }

    private static boolean checkOtp(String to, String otp) {
        boolean ok = otp != null && otp.equals(otps.get(to));
        if (ok) otps.remove(to);
        return ok;
    }

    private static User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private static User userByEmail(String email) {
        for (User u : users.values()) if (!u.email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    // ---- rooms, devices, points

    private static JsonObject room(int id) {
        for (JsonElement r : seed.getAsJsonArray("rooms")) if (r.getAsJsonObject().get("id").getAsInt() == id) return r.getAsJsonObject();
        return null;
    }

    private static String roomName(int hh, int id) {
        JsonObject r = room(id);
        return roomNames.getOrDefault(hh + ":" + id, r == null ? "" : r.get("name").getAsString());
    }

    private static JsonObject product(String qr) {
        for (JsonElement p : seed.getAsJsonArray("products")) if (p.getAsJsonObject().get("qr_code").getAsString().equals(qr)) return p.getAsJsonObject();
        return null;
    }

    private static JsonObject product(JsonObject device) {
        return product(device.get("qr_code").getAsString());
    }

    private static boolean isHub(JsonObject product) {
        return product.get("category_name").getAsString().equals(seed.get("hub_category").getAsString());
    }

    private static boolean hubInRoom(int hh, int room, int exceptId) {
        for (JsonObject d : devices.values())
            if (d.get("global_customer_id").getAsInt() == hh && d.get("room_id").getAsInt() == room && d.get("id").getAsInt() != exceptId && isHub(product(d))) return true;
        return false;
    }

    /** A household's device by its barcode: the tests' households (one per test, in one JVM) each add the same few products. */
    private static JsonObject deviceByQr(int hh, String qr) {
        for (JsonObject d : devices.values()) if (d.get("global_customer_id").getAsInt() == hh && d.get("qr_code").getAsString().equals(qr)) return d;
        return null;
    }

    private static JsonObject ownDevice(int hh, String id) {
        JsonObject d = devices.get(num(id));
        return d != null && d.get("global_customer_id").getAsInt() == hh ? d : null;
    }

    private static JsonObject deviceJson(JsonObject d) {
        JsonObject p = product(d), mqtt = seed.getAsJsonObject("mqtt");
        int hh = d.get("global_customer_id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", d.get("id").getAsInt());
        for (String k : new String[]{"product_code", "secure_code", "product_id", "is_child_lock", "product_name", "category_name"}) o.add(k, p.get(k));
        o.addProperty("room_id", d.get("room_id").getAsInt());
        o.addProperty("name", d.get("name").getAsString());
        o.addProperty("category_image", "");
        o.addProperty("room_name", roomName(hh, d.get("room_id").getAsInt()));
        o.addProperty("room_image", "");
        o.addProperty("mqtt_url", brokerHost != null ? brokerHost : mqtt.get("host").getAsString());
        o.addProperty("mqtt_port", String.valueOf(brokerPort >= 0 ? brokerPort : mqtt.get("port").getAsInt()));
        o.addProperty("mqtt_client_id", users.get(hh).deviceToken);
        o.addProperty("mqtt_username", mqtt.get("username").getAsString());
        o.addProperty("mqtt_password", mqtt.get("password").getAsString());
        o.addProperty("barcode", d.get("qr_code").getAsString());
        o.addProperty("activated_on", d.get("activated_on").getAsLong());
        o.addProperty("expired_on", d.get("activated_on").getAsLong());
        o.addProperty("is_active", 1);
        o.addProperty("is_deleted", 0);
        return o;
    }

    private static boolean granted(User u, JsonObject d) {
        return u.parentId == 0 || u.fullAccess == 1 || ids(u.roomIds).contains(d.get("room_id").getAsString())
                || ids(u.deviceIds).contains(d.get("id").getAsString());
    }

    private static boolean sees(User u, JsonObject d) {
        if (d == null || d.get("global_customer_id").getAsInt() != u.household()) return false;
        if (granted(u, d)) return true;
        for (JsonObject p : points.values())
            if (p.get("device_id").getAsInt() == d.get("id").getAsInt() && ids(u.pointsIds).contains(p.get("id").getAsString())) return true;
        return false;
    }

    private static boolean seesPoint(User u, JsonObject p) {
        JsonObject d = devices.get(p.get("device_id").getAsInt());
        return d != null && d.get("global_customer_id").getAsInt() == u.household() && (granted(u, d) || ids(u.pointsIds).contains(p.get("id").getAsString()));
    }

    private static JsonObject pointType(int id) {
        for (JsonElement t : seed.getAsJsonArray("points")) if (t.getAsJsonObject().get("id").getAsInt() == id) return t.getAsJsonObject();
        return null;
    }

    private static void newPoint(JsonObject d, int i, int type) {
        JsonObject p = new JsonObject();
        p.addProperty("id", ++nextId);
        p.addProperty("auto_index", String.format("%02d", i + 1));
        p.addProperty("global_customer_id", d.get("global_customer_id").getAsInt());
        p.addProperty("device_id", d.get("id").getAsInt());
        p.addProperty("status_on_off", 0);
        p.addProperty("dimmer", 0);
        for (String n : NUMS) {
            p.addProperty("timer_start_" + n, "0000");
            p.addProperty("timer_end_" + n, "0000");
        }
        p.addProperty("is_child_lock", 0);
        p.addProperty("week_days", "0000000");
        p.addProperty("is_repeat", 0);
        for (int t = 2; t <= 5; t++) {
            p.addProperty("week_days_t" + t, "0000000");
            p.addProperty("is_repeat_t" + t, 0);
        }
        for (int t = 1; t <= 5; t++) p.addProperty("is_enable_t" + t, 0);
        p.addProperty("all_on_off", 0);
        p.addProperty("group_on_off", 0);
        p.addProperty("position_number", i + 1);
        p.addProperty("is_hidden", 0);
        p.addProperty("is_deleted", 0);
        applyType(p, pointType(type));
        points.put(p.get("id").getAsInt(), p);
    }

    private static void applyType(JsonObject p, JsonObject t) {
        String name = t.get("name").getAsString();
        p.addProperty("points_id", t.get("id").getAsInt());
        p.addProperty("image_id", t.get("id").getAsInt());
        p.addProperty("points_name", name);
        p.addProperty("main_point_name", name);
        p.addProperty("image_file", "");
        p.addProperty("is_dimmable", name.equalsIgnoreCase("Fan") ? 1 : 0);
    }

    /** Sets each form value on the record's key of the same name, keeping the record's type for that key. */
    private static void setFields(JsonObject record, Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            String k = e.getKey();
            if (k.equals("id") || k.equals("device_id") || k.equals("kind") || !record.has(k)) continue;
            JsonPrimitive old = record.getAsJsonPrimitive(k);
            if (old.isNumber()) record.addProperty(k, lnum(e.getValue()));
            else record.addProperty(k, e.getValue());
        }
    }

    // ---- IR remotes of a hub

    private static JsonObject remote(JsonObject hub, String kind) {
        for (JsonObject r : remotes.values())
            if (r.get("device_id").getAsInt() == hub.get("id").getAsInt() && r.get("kind").getAsString().equals(kind)) return r;
        return null;
    }

    private static void setRemote(JsonObject hub, String kind, boolean on) {
        JsonObject r = remote(hub, kind);
        if (on && r == null) {
            r = seed.getAsJsonObject("remotes").getAsJsonObject(kind).deepCopy();
            r.addProperty("id", ++nextId);
            r.addProperty("kind", kind);
            r.addProperty("device_id", hub.get("id").getAsInt());
            remotes.put(r.get("id").getAsInt(), r);
        } else if (!on && r != null) {
            int id = r.get("id").getAsInt();
            remotes.remove(id);
            acButtons.values().removeIf(b -> b.get("ac_id").getAsInt() == id);
            channels.values().removeIf(c -> c.get("tv_id").getAsInt() == id);
        }
    }

    // ---- form helpers

    private static final Pattern ROW = Pattern.compile("(\\w+)\\[(\\d+)\\]\\[(\\w+)\\]");

    /** Groups form fields named name[i][key] by i. */
    private static Map<Integer, Map<String, String>> rows(Map<String, String> f, String name) {
        Map<Integer, Map<String, String>> rows = new TreeMap<>();
        for (Map.Entry<String, String> e : f.entrySet()) {
            Matcher m = ROW.matcher(e.getKey());
            if (m.matches() && m.group(1).equals(name))
                rows.computeIfAbsent(Integer.parseInt(m.group(2)), i -> new LinkedHashMap<>()).put(m.group(3), e.getValue());
        }
        return rows;
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject id = new JsonObject();
        id.addProperty("id", o.get("id").getAsInt());
        return id;
    }

    private static List<String> ids(String csv) {
        return Arrays.asList(csv.split("\\s*,\\s*"));
    }

    private static String text(Map<String, String> f, String key) {
        return f.getOrDefault(key, "");
    }

    private static int num(String s) {
        return (int) lnum(s);
    }

    private static long lnum(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String randomText(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) b.append("ABCDEFGHJKLMNPRSTUVWXYZ23456789".charAt(RANDOM.nextInt(31)));
        return b.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
