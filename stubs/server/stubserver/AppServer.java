/*
 * Stand-in for the app's server, written for this project. The app POSTs the JSON of a request
 * model (or a bare string, or nothing) to <url()><operation> and reads the JSON answer; Ops holds
 * the operations, Store the records. Also serves the files that uploads store under /files/, and the web
 * pages of Pages under /weix/.
 * Run: java stubserver.AppServer [data.json] [port]   (defaults stubs/server/data.json, 8912)
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class AppServer {
	public static final String SERVICE_PATH = "/restful/appService/";

	private final HttpServer http;
	private final Store store;
	private final Path filesDir;

	private AppServer(Store store, int port) throws IOException {
		this.store = store;
		this.filesDir = Files.createTempDirectory("stubserver-files");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(SERVICE_PATH, this::service);
		http.createContext("/files/", this::file);
		http.createContext("/weix/", this::page);
		http.start();
		store.files(filesDir, "http://127.0.0.1:" + port());
	}

	/** Starts on 127.0.0.1 (port 0: a free port) with the records of a data file, or none if null. */
	public static AppServer start(String dataJsonPathOrNull, int port) throws IOException {
		return new AppServer(Store.load(dataJsonPathOrNull), port);
	}

	public static AppServer start(JsonObject data, int port) throws IOException {
		return new AppServer(new Store(data), port);
	}

	/** Starts with the records of a JSON text of the data file's shape. */
	public static AppServer startJson(String json, int port) throws IOException {
		return start(JsonParser.parseString(json).getAsJsonObject(), port);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The service base that the app's server setting takes; operations are appended to it. */
	public String url() {
		return "http://127.0.0.1:" + port() + SERVICE_PATH;
	}

	public Store store() {
		return store;
	}

	/** Where uploads keep files; each is served at http://127.0.0.1:PORT/files/NAME. */
	public Path filesDir() {
		return filesDir;
	}

	public void stop() {
		http.stop(0);
	}

	private void service(HttpExchange ex) throws IOException {
		try {
			String op = ex.getRequestURI().getPath().substring(SERVICE_PATH.length());
			Ops.Handler h = Ops.get(op);
			if (h == null) {
				send(ex, 404, "unknown operation: " + op, "text/plain");
				return;
			}
			JsonObject req = request(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim());
			JsonElement answer;
			synchronized (store) {
				answer = h.handle(store, req);
			}
			send(ex, 200, answer.toString(), "application/json");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e), "text/plain");
		}
	}

	/** The request as an object; a bare string (quoted or not) is put under "value". */
	private static JsonObject request(String body) {
		JsonElement e = null;
		try {
			e = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
		} catch (JsonParseException notJson) {
			// a plain string model is sent as it is
		}
		if (e != null && e.isJsonObject()) return e.getAsJsonObject();
		JsonObject o = new JsonObject();
		o.addProperty("value", e != null && e.isJsonPrimitive() ? e.getAsString() : body);
		return o;
	}

	/** /weix/NAME.shtml: the page of that name from Pages; a POST is its form's submission. */
	private void page(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/weix/".length()).replace(".shtml", "");
			Pages.Page p = Pages.get(name);
			boolean post = "POST".equals(ex.getRequestMethod());
			String form = post ? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : null;
			String html = null;
			if (p != null) {
				synchronized (store) {
					html = post ? p.post(store, Pages.decode(ex.getRequestURI().getRawQuery()), Pages.decode(form))
							: p.get(store, Pages.decode(ex.getRequestURI().getRawQuery()));
				}
			}
			if (html == null) send(ex, 404, "no such page: " + name, "text/plain");
			else send(ex, 200, html, "text/html");
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e), "text/plain");
		}
	}

	private void file(HttpExchange ex) throws IOException {
		Path f = filesDir.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
		if (!f.startsWith(filesDir) || !Files.isRegularFile(f)) {
			send(ex, 404, "no such file", "text/plain");
			return;
		}
		byte[] b = Files.readAllBytes(f);
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		return buf.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		String data = args.length > 0 ? args[0] : "stubs/server/data.json";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8912;
		System.out.println(start(data, port).url());
	}
}
