// The start: plays the mod loader's part (reads fabric.mod.json from the class path and calls the mod's entrypoints)
// and the game's (a client in a world on a stand-in integrated server), opens the skin screen with the open-menu key
// and prints what it draws. Then it takes commands from standard input, as a player would act:
//   click X Y | type TEXT | key CODE | bind NAME CODE | tick | draw [X Y] | join NAME | inbox | modmenu
// Arguments: [game directory, default run] [folder of PNG files for the local player-profile service]
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class Launcher {
	public static void main(String[] args) throws Exception {
		if (args.length > 1) ProfileServer.start(Path.of(args[1]));
		class_310 client = start(new File(args.length > 0 ? args[0] : "run"));
		MinecraftServer server = client.method_1562().server();
		client.pressKey(75);
		client.tick();
		client.render(0, 0).calls.forEach(System.out::println);

		Map<String, class_3222> others = new HashMap<>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" ");
			String rest = line.trim().substring(words[0].length()).trim();
			switch (words[0]) {
				case "click" -> client.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				case "type" -> client.type(rest);
				case "key" -> client.pressKey(Integer.parseInt(words[1]));
				case "bind" -> client.keyBindings.stream().filter(binding -> binding.name.equals(words[1])).forEach(binding -> binding.bind(Integer.parseInt(words[2])));
				case "tick" -> client.tick();
				case "draw" -> client.render(words.length > 2 ? Integer.parseInt(words[1]) : 0, words.length > 2 ? Integer.parseInt(words[2]) : 0).calls.forEach(System.out::println);
				case "join" -> {
					class_3222 player = new class_3222(new class_320(rest).method_44717());
					others.put(rest, player);
					server.join(player);
				}
				case "inbox" -> others.forEach((name, player) -> player.received.forEach(payload -> System.out.println(name + " received " + payload)));
				case "modmenu" -> {
					for (JsonElement entrypoint : entrypoints("modmenu")) {
						client.method_1507(((ModMenuApi) instance(entrypoint)).getModConfigScreenFactory().create(client.field_1755));
					}
				}
				default -> System.out.println("commands: click X Y | type TEXT | key CODE | bind NAME CODE | tick | draw [X Y] | join NAME | inbox | modmenu; bindings: "
						+ client.keyBindings.stream().map(binding -> binding.name).toList());
			}
		}
	}

	/** A client with the given game directory in a world on a new server, then the mod's main and client entrypoints. */
	public static class_310 start(File gameDirectory) throws Exception {
		class_310 client = new class_310(gameDirectory);
		client.joinWorld(new MinecraftServer());
		for (JsonElement entrypoint : entrypoints("main")) ((ModInitializer) instance(entrypoint)).onInitialize();
		for (JsonElement entrypoint : entrypoints("client")) ((ClientModInitializer) instance(entrypoint)).onInitializeClient();
		return client;
	}

	private static JsonArray entrypoints(String kind) throws Exception {
		try (Reader reader = new InputStreamReader(Launcher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
			JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
			return entrypoints.has(kind) ? entrypoints.getAsJsonArray(kind) : new JsonArray();
		}
	}

	private static Object instance(JsonElement entrypoint) throws Exception {
		return Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
	}
}
