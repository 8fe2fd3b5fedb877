// Stands in for the hub hardware, which can't be had: a plain stand-in for each product of seed.json (IR hubs, touch modules, energy monitoring unit), an MQTT client on the broker that takes the app's frames for its security code, keeps the device's state and reports it on the household's SB topic; plus the set-up socket of a hub's own Wi-Fi on a loopback port.
package com.melraro.stubs.hub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melraro.stubs.backend.Backend;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class Hubs {

    /** The app's R.string.static_code, which starts the frames meant for every device of a household. */
    private static final String ALL = "ALLDEVICES";
    /** One point command after "<code>R01M01": on/off with dimmer, dimmer, child lock, timer n set (D/R part optional) or cleared (99999999). */
    private static final Pattern POINT = Pattern.compile("(\\d+?)(?:([01])D(\\d{3})|XD(\\d{3})|CL([01])|T([1-5])(\\d{4})(\\d{4})(?:D([01]{7})R([01]))?)");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss"), DATE = DateTimeFormatter.ofPattern("ddMMyyyy");
    /** What one switched-on point draws, for the energy unit's readings. */
    private static final double VOLTS = 230, AMPS_PER_POINT = 0.26;

    private static final List<Device> devices = new ArrayList<>();
    /** Household PB topic -> the group number being programmed between MULGRP and GRPSUMBIT. */
    private static final Map<String, String> programming = new HashMap<>();
    private static ServerSocket setup;
    private static Device setupDevice;

    private static final class Point {
        int status, dimmer, lock;
        /** Time switched on before the current spell, and when the current one began. */
        long onMillis, since;
        final String[] start = new String[6], end = new String[6], days = new String[6];
        final int[] repeat = new int[6];
        final Set<String> groups = new HashSet<>();

        Point() {
            Arrays.fill(days, "0000000");
        }
    }

    private static final class Device {
        String code, barcode, pb, sb;
        final List<Point> points = new ArrayList<>();
        MqttAsyncClient client;
        Duration clock = Duration.ZERO;
    }

    private Hubs() {}

    /**
     * After Backend.start and Broker.start: points the backend's device records at the broker, connects one client per
     * product and opens the set-up socket, whose address it puts in the properties melraro.hub.ip and melraro.hub.port.
     * Returns the set-up socket's port.
     */
    public static int start(int brokerPort) throws IOException, MqttException {
        stop();
        synchronized (Hubs.class) {
            Backend.setBroker("127.0.0.1", brokerPort);
            JsonObject seed = Backend.seed(), mqtt = seed.getAsJsonObject("mqtt");
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(mqtt.get("username").getAsString());
            options.setPassword(mqtt.get("password").getAsString().toCharArray());
            for (JsonElement e : seed.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                Device d = new Device();
                d.code = p.get("secure_code").getAsString();
                d.barcode = p.get("qr_code").getAsString();
                for (int i = 0; i < p.getAsJsonArray("points").size(); i++) d.points.add(new Point());
                // Asynchronous, since a report is published from the client's own callback, where waiting would hang it
                d.client = new MqttAsyncClient("tcp://127.0.0.1:" + brokerPort, "hub_" + d.code, new MemoryPersistence());
                d.client.connect(options).waitForCompletion();
                // The household topics come from the set-up line or from the first frame for this code, so every topic is heard
                d.client.subscribe("+", 0, (topic, m) -> handle(d, topic, new String(m.getPayload(), StandardCharsets.UTF_8))).waitForCompletion();
                devices.add(d);
            }
            ServerSocket s = setup = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            System.setProperty("melraro.hub.ip", "127.0.0.1");
            System.setProperty("melraro.hub.port", String.valueOf(s.getLocalPort()));
            Thread t = new Thread(() -> {
                while (!s.isClosed()) {
                    try (Socket c = s.accept()) {
                        answerSetup(c);
                    } catch (IOException ignored) {
                    }
                }
            }, "hub-setup");
            t.setDaemon(true);
            t.start();
            return s.getLocalPort();
        }
    }

    public static void stop() {
        List<Device> old;
        ServerSocket s;
        synchronized (Hubs.class) {
            old = new ArrayList<>(devices);
            devices.clear();
            programming.clear();
            setupDevice = null;
            s = setup;
            setup = null;
        }
        for (Device d : old) {
            try {
                d.client.disconnect().waitForCompletion();
                d.client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    /** The device whose own Wi-Fi ("Oob_<barcode>") the phone is on: the one that answers on the set-up socket. */
    public static synchronized void setupMode(String barcode) {
        setupDevice = null;
        for (Device d : devices) if (d.barcode.equals(barcode)) setupDevice = d;
    }

    /** Takes "JSON=automationWIFI*ssid*password*<token>PB*<token>SB*Q" (form-encoded by WifiUtils.encodeToServerString), joins those topics and confirms with its barcode. */
    private static void answerSetup(Socket c) throws IOException {
        String line = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).readLine();
        Device d;
        synchronized (Hubs.class) {
            d = setupDevice;
            if (line == null || d == null) return;
            String[] f = URLDecoder.decode(line, StandardCharsets.UTF_8).split("\\*");
            if (f.length < 5 || !f[0].equals("JSON=automationWIFI")) return;
            d.pb = f[3];
            d.sb = f[4];
        }
        c.getOutputStream().write((d.code + "HIOOB1" + d.barcode + "Q\n").getBytes(StandardCharsets.UTF_8));
    }

    private static synchronized void handle(Device d, String topic, String payload) {
        if (!topic.endsWith("PB")) return;
        // The app's frame ends at its first "Q"; the phone's id follows it
        String f = payload.split("Q")[0].trim();
        try {
            if (f.startsWith(ALL)) {
                if (topic.equals(d.pb)) household(d, topic, f.substring(ALL.length()));
                return;
            }
            boolean energy = f.startsWith("ENERGY" + d.code);
            if (!energy && !f.startsWith(d.code)) return;
            d.pb = topic;
            d.sb = topic.substring(0, topic.length() - 2) + "SB";
            String r = f.substring(d.code.length());
            if (energy) energy(d);
            else if (r.startsWith("R01M01")) point(d, r.substring(6));
            else if (r.startsWith("IR")) ir(d, r);
            else if (r.equals("HIOOB1")) report(d, d.code + "HIOOB1" + d.barcode);
            else clock(d, r);
        } catch (RuntimeException | MqttException e) {
            e.printStackTrace();
        }
    }

    private static void point(Device d, String r) throws MqttException {
        // TimerSetupActivity and TimerFragment send the "<code>R01M01" prefix twice
        while (r.startsWith(d.code + "R01M01")) r = r.substring(d.code.length() + 6);
        if (r.equals("OOBUPDATE")) {
            StringBuilder b = new StringBuilder(d.code + "R01M01OOBUPDATE");
            for (int i = 0; i < d.points.size(); i++) {
                Point p = d.points.get(i);
                b.append(onOff(i, p)).append(index(i)).append("CL").append(p.lock);
                for (int n = 1; n <= 5; n++) b.append(timer(i, p, n));
            }
            report(d, b.toString());
            return;
        }
        Matcher m = POINT.matcher(r);
        if (!m.matches()) return;
        int i = Integer.parseInt(m.group(1)) - 1;
        if (i < 0 || i >= d.points.size()) return;
        Point p = d.points.get(i);
        String out;
        if (m.group(2) != null) {
            String group = programming.get(d.pb);
            if (group != null) {
                // While a group is programmed, the frames pick its points
                if (m.group(2).equals("1")) p.groups.add(group);
                else p.groups.remove(group);
                return;
            }
            switchTo(p, Integer.parseInt(m.group(2)));
            p.dimmer = Integer.parseInt(m.group(3));
            out = onOff(i, p);
        } else if (m.group(4) != null) {
            p.dimmer = Integer.parseInt(m.group(4));
            out = onOff(i, p);
        } else if (m.group(5) != null) {
            p.lock = Integer.parseInt(m.group(5));
            out = index(i) + "CL" + p.lock;
        } else {
            int n = Integer.parseInt(m.group(6));
            boolean clear = m.group(7).equals("9999");
            p.start[n] = clear ? null : m.group(7);
            p.end[n] = m.group(8);
            if (clear || m.group(9) != null) {
                p.days[n] = clear ? "0000000" : m.group(9);
                p.repeat[n] = clear ? 0 : Integer.parseInt(m.group(10));
            }
            out = timer(i, p, n);
        }
        report(d, d.code + "R01M01" + out);
    }

    private static void household(Device d, String topic, String r) throws MqttException {
        if (r.startsWith("MULGRP")) programming.put(topic, r.substring(6, 8));
        else if (r.equals("GRPSUMBIT")) programming.remove(topic);
        else if (r.equals("OOBALLOFF") || r.startsWith("GRPAPP")) {
            String group = r.startsWith("GRPAPP") ? r.substring(6, 8) : null;
            int status = group == null ? 0 : Integer.parseInt(r.substring(8, 9));
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < d.points.size(); i++) {
                Point p = d.points.get(i);
                if (group != null && !p.groups.contains(group)) continue;
                switchTo(p, status);
                b.append(onOff(i, p));
            }
            if (b.length() == 0) return;
            report(d, d.code + "R01M01" + b);
            if (group != null) report(d, ALL + "GRPAPP" + group + status);
        }
    }

    private static void ir(Device d, String r) throws MqttException {
        if (r.contains("*")) {
            // A learn: the hub has stored the code the remote sent it
            report(d, d.code + r.replace("*", "") + "OK");
        } else if (r.startsWith("IRAIRCONR") && (r.endsWith("B01") || r.endsWith("B02"))) {
            // The AC's power buttons: the hub reports the state it switched the AC to
            report(d, d.code + r + "OK");
        }
    }

    private static void energy(Device d) throws MqttException {
        // The household's points: what they draw now, and what they used since the stand-in started
        long now = System.currentTimeMillis(), onMillis = 0;
        double amps = 0;
        for (Device o : devices) {
            if (!d.pb.equals(o.pb)) continue;
            for (Point p : o.points) {
                amps += p.status * AMPS_PER_POINT;
                onMillis += p.onMillis + p.status * (now - p.since);
            }
        }
        report(d, String.format(Locale.ROOT, "ENERGY%sR01M01EMAOK%.2fEM%.3f", d.code, amps, onMillis * AMPS_PER_POINT * VOLTS / 3.6e9));
    }

    private static void clock(Device d, String r) throws MqttException {
        LocalDateTime now = LocalDateTime.now().plus(d.clock);
        if (r.startsWith("SETRTC")) d.clock = Duration.between(LocalDateTime.now(), now.with(LocalTime.parse(r.substring(6, 12), TIME)));
        else if (r.startsWith("SETDATE")) d.clock = Duration.between(LocalDateTime.now(), now.with(LocalDate.parse(r.substring(7, 15), DATE)));
        else if (r.equals("TIMERSYNC")) report(d, d.code + "TIMERSYNC" + now.format(TIME));
        else if (r.equals("SYNCDATE")) report(d, d.code + "SYNCDATE" + now.format(DATE) + (now.getDayOfWeek().getValue() % 7 + 1));
    }

    private static void switchTo(Point p, int status) {
        long now = System.currentTimeMillis();
        if (p.status == 1) p.onMillis += now - p.since;
        p.status = status;
        p.since = now;
    }

    private static String index(int i) {
        return String.format("%02d", i + 1);
    }

    private static String onOff(int i, Point p) {
        return index(i) + p.status + "D" + String.format("%03d", p.dimmer);
    }

    private static String timer(int i, Point p, int n) {
        return index(i) + "T" + n + (p.start[n] == null ? "99999999" : p.start[n] + p.end[n] + "D" + p.days[n] + "R" + p.repeat[n]);
    }

    private static void report(Device d, String frame) throws MqttException {
        d.client.publish(d.sb, (frame + "Q").getBytes(StandardCharsets.UTF_8), 0, false);
    }
}
