// Local replacement for the player-profile web service: HTTPS on this machine's port 443 with the self-signed
// certificate in stubs/profile-service.p12, answering from a folder of PNG files, one player per file name.
//   GET /users/profiles/minecraft/<name>         {"id": <id>, "name": <name>}, 404 when <folder>/<name>.png is missing
//   GET /session/minecraft/profile/<id>          properties[0].value: Base64 of {"textures": {"SKIN": {"url": ...}}}
//   GET /textures/<id>                           the PNG itself
// An id is the hex of the name's UTF-8 bytes, so it leads back to its name. The mod reaches it by the JVM settings
// -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=stubs/profile-service.p12 -Djavax.net.ssl.trustStorePassword=changeit
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HexFormat;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ProfileServer {
	private static final String USERS = "/users/profiles/minecraft/";
	private static final String PROFILES = "/session/minecraft/profile/";
	private static final String TEXTURES = "/textures/";

	public static void main(String[] args) throws Exception {
		start(Path.of(args[0]));
	}

	public static HttpsServer start(Path folder) throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = Files.newInputStream(Path.of(System.getProperty("javax.net.ssl.trustStore")))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> answer(exchange, folder));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, Path folder) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.startsWith(USERS) ? path.substring(USERS.length()) : path.startsWith(PROFILES) ? nameOf(path.substring(PROFILES.length()))
				: path.startsWith(TEXTURES) ? nameOf(path.substring(TEXTURES.length())) : null;
		Path png = name == null || name.contains("\0") ? null : folder.resolve(name + ".png");
		byte[] body = null;
		if (png != null && Files.isRegularFile(png)) {
			String id = HexFormat.of().formatHex(name.getBytes(StandardCharsets.UTF_8));
			JsonObject answer = new JsonObject();
			answer.addProperty("id", id);
			answer.addProperty("name", name);
			if (path.startsWith(PROFILES)) {
				String skinUrl = "https://sessionserver.mojang.com" + TEXTURES + id;
				String textures = "{\"textures\": {\"SKIN\": {\"url\": \"" + skinUrl + "\"}}}";
				JsonObject property = new JsonObject();
				property.addProperty("name", "textures");
				property.addProperty("value", Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8)));
				JsonArray properties = new JsonArray();
				properties.add(property);
				answer.add("properties", properties);
			}
			body = path.startsWith(TEXTURES) ? Files.readAllBytes(png) : answer.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
		exchange.close();
	}

	private static String nameOf(String id) {
		try {
			return new String(HexFormat.of().parseHex(id), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
