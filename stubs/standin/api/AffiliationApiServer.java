/*
 * Stand-in affiliation API. A plain stand-in, not the real service: a small HTTPS server on
 * loopback that answers the paths the app's clients call under https://<domain>/api/v1/. It keeps
 * companies, affiliations per DNI, join requests, update info, taximeter tariffs and the taximeter
 * reports posted to it in memory, and computes each answer from that state and the request.
 * The state comes from a JSON object given at start:
 *   {"auth":{"user":..,"password":..}, "main":{ProvisioningMain}, "update":{"appBundle":"106","forceUpdate":false},
 *    "companies":[{"id":1,"name":..,"moduloDespacho":true,..,"tarifa":{Tarifa},"reporte":true}],
 *    "affiliations":{"<dni>":[{"id":1,"movil":"12","alias":"M012","affiliated":2,"enabled":true,"free":true}]}}
 * An affiliation is served as its company's fields, overlaid with its own, plus the server
 * parameters of the stand-in dispatch server (ip1 127.0.0.1 and the ports given at start).
 *
 * HTTPS: a self-signed certificate for 127.0.0.1/localhost is made in memory at the first start in
 * the process; nothing is fetched. A test run trusts it by calling trustInThisProcess(), which
 * sets HttpsURLConnection's default SSLSocketFactory (Volley's HurlStack opens HttpsURLConnection)
 * to one that trusts it.
 * Under Robolectric the test class runs with @ConscryptMode(OFF): with Conscrypt installed as the
 * first provider, the JDK's TLS, which both ends use, cannot start.
 *
 * The program's start and the tests construct it, port 0 meaning any free port.
 */
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AffiliationApiServer {

    private final JsonObject data;
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    private final List<JsonObject> joinRequests = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final int dispatchTcpPort;
    private final int dispatchUdpPort;
    private String authorization;
    private int instances;

    /** Made once, at the first start in this process. */
    private static SSLContext sslContext;
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public AffiliationApiServer(JsonObject data, int port, int dispatchTcpPort, int dispatchUdpPort) throws Exception {
        this.data = data;
        this.dispatchTcpPort = dispatchTcpPort;
        this.dispatchUdpPort = dispatchUdpPort;
        for (JsonElement company : data.getAsJsonArray("companies")) {
            companies.put(company.getAsJsonObject().get("id").getAsInt(), company.getAsJsonObject());
        }
        JsonObject auth = data.getAsJsonObject("auth");
        authorization = "Basic " + Base64.getEncoder().encodeToString((auth.get("user").getAsString()
                + ":" + auth.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));

        if (sslContext == null) {
            sslContext = makeSslContext();
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/api/v1/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The host:port the app's domain setting names. */
    public String getDomain() {
        return "127.0.0.1:" + getPort();
    }

    public void trustInThisProcess() {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The company releases the movil a join request asked for; false when no such request. */
    public synchronized boolean release(String dni, int id) {
        for (Iterator<JsonObject> it = joinRequests.iterator(); it.hasNext(); ) {
            JsonObject request = it.next();
            JsonObject entry = entry(dni, id);
            if (entry != null && request.get("dni").getAsString().equals(dni) && request.get("id").getAsInt() == id) {
                entry.addProperty("affiliated", 2);
                entry.addProperty("free", true);
                it.remove();
                return true;
            }
        }
        return false;
    }

    /** A new app bundle is published. */
    public synchronized void publishUpdate(String appBundle, boolean forceUpdate) {
        JsonObject update = data.getAsJsonObject("update");
        update.addProperty("appBundle", appBundle);
        update.addProperty("forceUpdate", forceUpdate);
    }

    /** From now on the credentials the app sends are refused (401), as when its session expired. */
    public synchronized void expireSession() {
        authorization = null;
    }

    public synchronized List<JsonObject> getJoinRequests() {
        return new ArrayList<>(joinRequests);
    }

    public synchronized List<JsonObject> getReports() {
        return new ArrayList<>(reports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().substring("/api/v1/".length()).split("/");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        synchronized (this) {
            if (!exchange.getRequestHeaders().getOrDefault("Authorization", new ArrayList<>())
                    .contains(authorization)) {
                status = 401;
                answer = message(false, "Unauthorized");
            } else {
                try {
                    answer = answer(method, path, body);
                } catch (RuntimeException e) {
                    status = 400;
                    answer = message(false, "Bad request: " + e);
                }
                if (answer == null) {
                    status = 404;
                    answer = message(false, "Not found");
                }
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                answer.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to one request, or null for 404. */
    private String answer(String method, String[] path, String body) {
        String resource = path[0];
        String appid = path.length > 1 ? path[1] : null;
        String dni = appid == null ? null : appid.substring(appid.lastIndexOf('_') + 1);
        JsonObject request = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();

        if (resource.equals("affiliations") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonElement entry : entries(dni)) {
                list.add(affiliation(entry.getAsJsonObject()));
            }
            return list.size() == 0 ? null : provisioning(list);
        }
        if (resource.equals("affiliations") && method.equals("POST")) {
            JsonObject entry = entry(dni, request.get("id").getAsInt());
            if (entry == null) {
                return null;
            }
            if (entry.get("affiliated").getAsInt() == 0) {
                entry.addProperty("affiliated", 1);
            }
            request.addProperty("dni", dni);
            request.addProperty("appid", appid);
            joinRequests.add(request);
            return message(true, "Solicitud enviada");
        }
        if (resource.equals("affiliations") && method.equals("DELETE") && path.length > 2) {
            JsonObject entry = entry(dni, Integer.parseInt(path[2]));
            return entry != null && entries(dni).remove(entry) ? message(true, "Afiliación eliminada") : null;
        }
        if (resource.equals("selection")) {
            JsonObject entry = entry(dni, request.get("id").getAsInt());
            if (entry == null) {
                return null;
            }
            JsonArray list = new JsonArray();
            list.add(affiliation(entry));
            return provisioning(list);
        }
        if (resource.equals("dni")) {
            // The DNI card's PDF417 text: tramite@apellido@nombres@sexo@DNI@ejemplar@nacimiento@emision.
            String code = request.has("code") ? request.get("code").getAsString() : body;
            String[] fields = code.trim().split("@");
            if (fields.length < 8 || !fields[3].matches("[MF]") || !fields[4].matches("\\d{7,8}")) {
                return null;
            }
            StringBuilder text = new StringBuilder();
            for (String field : fields) {
                text.append(text.length() == 0 ? "" : "@").append(field.trim().toUpperCase());
            }
            return text.toString();
        }
        if (resource.equals("qr")) {
            return entry(dni, request.get("id").getAsInt()) != null ? message(true, "Recibido") : null;
        }
        if (resource.equals("updates")) {
            return data.getAsJsonObject("update").toString();
        }
        if (resource.equals("calvevio") && method.equals("GET") && path.length > 2) {
            for (JsonElement entry : entries(dni)) {
                JsonObject company = companies.get(entry.getAsJsonObject().get("id").getAsInt());
                JsonElement movil = entry.getAsJsonObject().get("movil");
                if (movil != null && path[2].equals(movil.getAsString()) && company.has("tarifa")) {
                    JsonObject start = new JsonObject();
                    start.add("tarifa", company.get("tarifa"));
                    start.addProperty("reporte", company.has("reporte") && company.get("reporte").getAsBoolean());
                    start.addProperty("status", true);
                    start.addProperty("message", "");
                    start.addProperty("instancia", appid + "-" + (++instances));
                    return start.toString();
                }
            }
            return null;
        }
        if (resource.equals("calvevio") && method.equals("POST")) {
            reports.add(request);
            return message(true, request.has("estado") ? request.get("estado").getAsString() : "");
        }
        return null;
    }

    private JsonArray entries(String dni) {
        JsonObject all = data.getAsJsonObject("affiliations");
        return dni != null && all.has(dni) ? all.getAsJsonArray(dni) : new JsonArray();
    }

    private JsonObject entry(String dni, int id) {
        for (JsonElement entry : entries(dni)) {
            if (entry.getAsJsonObject().get("id").getAsInt() == id) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /** The company's fields, the entry's over them, and the dispatch server parameters. */
    private JsonObject affiliation(JsonObject entry) {
        JsonObject affiliation = companies.get(entry.get("id").getAsInt()).deepCopy();
        affiliation.remove("tarifa");
        affiliation.remove("reporte");
        for (Map.Entry<String, JsonElement> field : entry.entrySet()) {
            affiliation.add(field.getKey(), field.getValue());
        }
        JsonObject server = new JsonObject();
        server.addProperty("ip1", "127.0.0.1");
        server.addProperty("tcp", String.valueOf(dispatchTcpPort));
        server.addProperty("targetUdp", String.valueOf(dispatchUdpPort));
        server.addProperty("sourceUdp", "0");
        server.addProperty("tcpKeepAlive", "1");
        server.addProperty("domain", getDomain());
        JsonObject parameters = new JsonObject();
        parameters.add("server", server);
        affiliation.add("parameters", parameters);
        return affiliation;
    }

    private String provisioning(JsonArray affiliations) {
        JsonObject provisioning = new JsonObject();
        provisioning.add("affiliations", affiliations);
        provisioning.add("main", data.get("main"));
        return provisioning.toString();
    }

    private static String message(boolean status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer.toString();
    }

    /**
     * A key pair and self-signed certificate for 127.0.0.1 and localhost, made for this run, with
     * the JDK's own providers whatever else a host installs.
     */
    private static SSLContext makeSslContext() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=localhost");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now),
                new Date(now - 86400000L), new Date(now + 86400000L * 365), name, keyPair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName[]{
                new GeneralName(GeneralName.iPAddress, "127.0.0.1"), new GeneralName(GeneralName.dNSName, "localhost")}));
        X509Certificate certificate = new JcaX509CertificateConverter().setProvider("SUN").getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").setProvider("SunRsaSign").build(keyPair.getPrivate())));

        char[] password = new char[0];
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        keyStore.load(null, null);
        keyStore.setKeyEntry("standin", keyPair.getPrivate(), password, new Certificate[]{certificate});
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, password);
        KeyStore trustStore = KeyStore.getInstance("PKCS12", "SUN");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("standin", certificate);
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trust.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }
}
