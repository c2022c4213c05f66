/*
 * Stand-in dispatch server. A plain stand-in, not the real thing: a dispatch server commands other
 * machines, so this one only lets the app's two dispatch links run against this machine.
 *
 * UDP: frames '>' DATA ';ID=' ALIAS ';#' REF ';*' CC '<' CR LF, CC being two hex digits of the XOR
 * of every byte before '*'; the BAL beacon is '>BAL', 17 binary bytes, the alias, then SEQ (4 hex)
 * and CC (2 hex). Each frame with a good checksum is recorded and acknowledged with
 * '>ACK;ID=alias;#ref;...' sent back to where it came from. Frames the server starts carry refs
 * from 8000 hex on.
 * TCP: the app writes JSON objects {alias, cmd, data}, one after the other; the server answers
 * and pushes one JSON object {cmd, data} per line, from the bases list and free/busy state it holds.
 * A base lists its cars by movil, which the affiliation data given at start names for each alias.
 * When a car joins or leaves a base, it is pushed its own base (sinBase if none), each other car
 * queued on a base whose list changed is pushed its own base again, and the other clients get the
 * new bases list.
 *
 * The program's start and the tests construct it, ports 0 meaning any free port.
 */
package standin.dispatch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DispatchServer {

    private static final Pattern CMD = Pattern.compile("\"cmd\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern ALIAS = Pattern.compile("\"alias\"\\s*:\\s*\"([^\"]*)\"");

    /** A taxi stand: its number, name and the cars (movil numbers) on it. */
    private static class Base {
        final String nro;
        final String nombre;
        final List<String> moviles = new ArrayList<>();

        Base(String nro, String nombre) {
            this.nro = nro;
            this.nombre = nombre;
        }

        String toJson() {
            StringBuilder moviles = new StringBuilder();
            for (String movil : this.moviles) {
                moviles.append(moviles.length() == 0 ? "" : ",").append(quote(movil));
            }
            return "{\"nro\":" + quote(nro) + ",\"nombre\":" + quote(nombre) + ",\"moviles\":[" + moviles
                    + "],\"paradas\":[{\"nombre\":" + quote(nombre) + "}]}";
        }
    }

    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final List<Base> bases = new ArrayList<>();
    private final List<Writer> tcpClients = new CopyOnWriteArrayList<>();
    /** The TCP client of each car, by the alias its commands carry. */
    private final Map<String, Writer> carClients = new ConcurrentHashMap<>();
    /** Each car's movil number by its alias, from the affiliation data. */
    private final Map<String, String> moviles = new HashMap<>();
    private final List<String> udpReceived = new ArrayList<>();
    private final List<String> tcpReceived = new ArrayList<>();
    private volatile boolean libre = true;
    private volatile boolean answering = true;
    private volatile SocketAddress udpClient;
    private volatile String udpAlias;
    private int nextRef = 0x8000;

    /** data: the affiliation API stand-in's data, whose affiliations give each alias its movil. */
    public DispatchServer(JsonObject data, int tcpPort, int udpPort, String... baseNames) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        for (Map.Entry<String, JsonElement> dni : data.getAsJsonObject("affiliations").entrySet()) {
            for (JsonElement entry : dni.getValue().getAsJsonArray()) {
                JsonObject affiliation = entry.getAsJsonObject();
                if (affiliation.has("alias") && affiliation.has("movil")) {
                    moviles.put(affiliation.get("alias").getAsString(), affiliation.get("movil").getAsString());
                }
            }
        }
        for (String name : baseNames) {
            bases.add(new Base(String.valueOf(bases.size() + 1), name));
        }
        udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        tcp = new ServerSocket(tcpPort, 5, loopback);
        daemon(this::receiveUdp);
        daemon(this::acceptTcp);
    }

    public int getTcpPort() {
        return tcp.getLocalPort();
    }

    public int getUdpPort() {
        return udp.getLocalPort();
    }

    /** While false the server records what reaches it but neither acknowledges nor answers. */
    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public void close() {
        udp.close();
        try {
            tcp.close();
            for (Writer client : tcpClients) {
                client.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---------------------------------------------------------------- UDP

    private void receiveUdp() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                udp.receive(packet);
            } catch (IOException e) {
                return;
            }
            String frame = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.ISO_8859_1);
            boolean normal = frame.endsWith("<\r\n");
            int end = normal ? frame.length() - 6 : frame.length() - 2;
            if (end < (normal ? 1 : 25) || !frame.startsWith(">") || (normal && frame.charAt(end) != '*')
                    || !hex(checksum(frame.substring(0, end))).equalsIgnoreCase(frame.substring(end + (normal ? 1 : 0), end + (normal ? 3 : 2)))) {
                System.err.println("DispatchServer: dropped UDP frame with a bad checksum or form: " + frame.trim());
                continue;
            }
            String alias;
            String ref;
            if (normal) {
                String[] fields = frame.substring(1, end).split(";");
                if (fields.length < 3) {
                    continue;
                }
                alias = fields[1].replace("ID=", "");
                ref = fields[2].replace("#", "");
            } else {
                // BAL: '>BAL' and 17 binary bytes, then the alias, then SEQ.
                alias = frame.substring(21, end - 4);
                ref = frame.substring(end - 4, end);
            }
            udpClient = packet.getSocketAddress();
            udpAlias = alias;
            synchronized (this) {
                udpReceived.add(frame);
                notifyAll();
            }
            if (answering) {
                sendUdp(frame("ACK", alias, ref));
            }
        }
    }

    /** Builds a normal frame as the app's FrameCodec reads it. */
    public static String frame(String data, String alias, String ref) {
        String head = ">" + data + ";ID=" + alias + ";#" + ref + ";";
        return head + "*" + hex(checksum(head)) + "<\r\n";
    }

    private static int checksum(String text) {
        int chk = 0;
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
            chk ^= b;
        }
        return chk & 0xFF;
    }

    private static String hex(int value) {
        return String.format("%02X", value);
    }

    /** Sends a frame exactly as given to the last client heard on UDP. */
    public void sendUdp(String frame) {
        byte[] bytes = frame.getBytes(StandardCharsets.ISO_8859_1);
        try {
            udp.send(new DatagramPacket(bytes, bytes.length, udpClient));
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("DispatchServer: no UDP client to send to: " + e);
        }
    }

    /** Pushes DATA (e.g. CLOSEAPP, RELOADAPP, QINFO) in a frame with the next server ref. */
    public synchronized void pushUdp(String data) {
        String ref = String.format("%04X", nextRef);
        nextRef = nextRef == 0xFFFF ? 0x8000 : nextRef + 1;
        sendUdp(frame(data, udpAlias, ref));
    }

    /** Pushes a trip invitation [PQH|id|MMddHHmm text|lat@lng||]. */
    public void pushInvitation(String id, String text, double lat, double lng) {
        pushUdp("[PQH|" + id + "|" + now() + text + "|" + lat + "@" + lng + "||]");
    }

    /** Pushes a text message [PMJ|id|MMddHHmm text|||]. */
    public void pushText(String id, String text) {
        pushUdp("[PMJ|" + id + "|" + now() + text + "|||]");
    }

    private static String now() {
        return new SimpleDateFormat("MMddHHmm").format(new Date());
    }

    // ---------------------------------------------------------------- TCP

    private void acceptTcp() {
        while (!tcp.isClosed()) {
            try {
                final Socket socket = tcp.accept();
                daemon(() -> serveTcp(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Splits the stream into JSON objects by their braces, whether lines end them or not. */
    private void serveTcp(Socket socket) {
        try (Socket s = socket) {
            Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            tcpClients.add(out);
            Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder object = new StringBuilder();
            int depth = 0;
            boolean inString = false;
            boolean escaped = false;
            for (int c = in.read(); c != -1; c = in.read()) {
                if (depth == 0 && c != '{') {
                    continue;
                }
                object.append((char) c);
                if (inString) {
                    inString = escaped || c != '"';
                    escaped = !escaped && c == '\\';
                } else if (c == '"') {
                    inString = true;
                } else if (c == '{' || c == '[') {
                    depth++;
                } else if ((c == '}' || c == ']') && --depth == 0) {
                    onCommand(object.toString(), out);
                    object.setLength(0);
                }
            }
            tcpClients.remove(out);
            carClients.values().remove(out);
        } catch (IOException e) {
            System.err.println("DispatchServer: TCP client gone: " + e);
        }
    }

    private void onCommand(String json, Writer out) throws IOException {
        synchronized (this) {
            tcpReceived.add(json);
            notifyAll();
        }
        if (!answering) {
            return;
        }
        String cmd = field(CMD, json);
        String alias = field(ALIAS, json);
        if (alias != null) {
            carClients.put(alias, out);
        }
        if ("getBases".equals(cmd)) {
            send(out, "bases", basesJson());
        } else if ("getLibreOcupado".equals(cmd)) {
            send(out, "estadoLibreOcupado", "[{\"libre\":" + libre + "}]");
        } else if ("anotarseBase".equals(cmd)) {
            // The stand-in holds no map of the stands, so a car that joins goes on the first base.
            joinBase(alias, bases.isEmpty() ? null : bases.get(0).nro);
        } else if ("desanotarseBase".equals(cmd)) {
            leaveBase(alias);
        }
    }

    private static String field(Pattern pattern, String json) {
        Matcher m = pattern.matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private synchronized String basesJson() {
        StringBuilder json = new StringBuilder("[");
        for (Base base : bases) {
            json.append(json.length() == 1 ? "" : ",").append(base.toJson());
        }
        return json.append(']').toString();
    }

    private static void send(Writer out, String cmd, String data) {
        try {
            synchronized (out) {
                out.write("{\"cmd\":" + quote(cmd) + (data == null ? "" : ",\"data\":" + data) + "}\n");
                out.flush();
            }
        } catch (IOException e) {
            System.err.println("DispatchServer: TCP send failed: " + e);
        }
    }

    /** Pushes one {cmd, data} line to every connected TCP client. */
    public void pushTcp(String cmd, String data) {
        for (Writer out : tcpClients) {
            send(out, cmd, data);
        }
    }

    public void pushBases() {
        pushTcp("bases", basesJson());
    }

    /**
     * Puts the car on base nro (taking it off any other), listed by its movil (the alias itself when
     * the data gives none), and pushes basePropia to the car's client, sinBase if no such base. Each
     * other car queued on the base it left or joined is pushed basePropia of that base with the new
     * list; the remaining clients get the new bases list.
     */
    public void joinBase(String alias, String nro) {
        String movil = moviles.getOrDefault(alias, alias);
        Base own = null;
        List<Base> changed = new ArrayList<>();
        synchronized (this) {
            for (Base base : bases) {
                if (base.moviles.remove(movil)) {
                    changed.add(base);
                }
                if (base.nro.equals(nro)) {
                    base.moviles.add(movil);
                    own = base;
                    changed.add(base);
                }
            }
        }
        Writer car = carClients.get(alias);
        for (Writer out : tcpClients) {
            Base queued = out == car ? own : queuedOn(out, changed);
            if (out == car || queued != null) {
                send(out, queued == null ? "sinBase" : "basePropia", queued == null ? null : "[" + queued.toJson() + "]");
            } else {
                send(out, "bases", basesJson());
            }
        }
    }

    /** The base among those given on which the car of this client is queued, or null. */
    private synchronized Base queuedOn(Writer out, List<Base> candidates) {
        for (Map.Entry<String, Writer> client : carClients.entrySet()) {
            for (Base base : candidates) {
                if (client.getValue() == out && base.moviles.contains(moviles.getOrDefault(client.getKey(), client.getKey()))) {
                    return base;
                }
            }
        }
        return null;
    }

    /** Takes the car off its base and pushes sinBase to its client. */
    public void leaveBase(String alias) {
        joinBase(alias, null);
    }

    /** Pushes a dialog notification; the app's answer comes back as a notificacion command. */
    public void pushNotification(String id, String title, String message) {
        pushTcp("notificacion", "[{\"type\":\"dialog\",\"status\":\"info\",\"id\":" + quote(id) + ",\"title\":"
                + quote(title) + ",\"message\":" + quote(message) + "}]");
    }

    /** Sets the free/busy state the server holds and pushes it. */
    public void setLibre(boolean libre) {
        this.libre = libre;
        pushTcp("estadoLibreOcupado", "[{\"libre\":" + libre + "}]");
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // ---------------------------------------------------------------- what reached the server

    /**
     * Waits up to timeoutMs until count UDP frames whose DATA starts with prefix have arrived (and
     * passed the checksum), and returns those frames whole, as ISO-8859-1 text.
     */
    public List<String> awaitUdp(String prefix, int count, long timeoutMs) {
        return await(udpReceived, frame -> frame.startsWith(">" + prefix), count, timeoutMs);
    }

    /** Same for TCP commands: returns the JSON of those whose cmd equals cmd. */
    public List<String> awaitTcp(String cmd, int count, long timeoutMs) {
        return await(tcpReceived, json -> cmd.equals(field(CMD, json)), count, timeoutMs);
    }

    private synchronized List<String> await(List<String> received, Predicate<String> match, int count, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        List<String> found = new ArrayList<>();
        for (long left = timeoutMs; ; left = end - System.currentTimeMillis()) {
            found.clear();
            for (String item : received) {
                if (match.test(item)) {
                    found.add(item);
                }
            }
            if (found.size() >= count || left <= 0) {
                return found;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return found;
            }
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task, "DispatchServer");
        thread.setDaemon(true);
        thread.start();
    }
}
