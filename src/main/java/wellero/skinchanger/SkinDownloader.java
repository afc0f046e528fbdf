/*
 * Downloads a skin PNG into the skins folder on a background task, then reports success or an
 * error message through callbacks. Input that does not start with "http" is taken as a player
 * name: two JSON lookups through fetchUrl resolve an id and then a profile whose base64 property
 * holds the skin URL. Any other input is used as the URL directly. Every failure, including a
 * non-200 lookup, ends in onFail with the exception message.
 */
package wellero.skinchanger;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class SkinDownloader {
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    public static void downloadSkin(String input, Runnable onSuccess, Consumer<String> onFail) {
        CompletableFuture.runAsync(() -> {
            try {
                String skinUrl = input;
                String fileName;

                if (!input.startsWith("http")) {
                    // Treat as username
                    String uuidJson = fetchUrl("https://api.mojang.com/users/profiles/minecraft/" + input);
                    // fetchUrl returns null for a non-200 status, so an unknown name fails here
                    // with a readable message instead of a parse error.
                    if (uuidJson == null) throw new Exception("Player not found");
                    String uuid = JsonParser.parseString(uuidJson).getAsJsonObject().get("id").getAsString();
                    
                    String profileJson = fetchUrl("https://sessionserver.mojang.com/session/minecraft/profile/" + uuid);
                    if (profileJson == null) throw new Exception("Failed to fetch player profile");
                    
                    JsonObject profile = JsonParser.parseString(profileJson).getAsJsonObject();
                    // Only the first profile property is read; its base64 value decodes to JSON
                    // whose "textures" object lists entries by type.
                    String base64Properties = profile.getAsJsonArray("properties").get(0).getAsJsonObject().get("value").getAsString();
                    String decoded = new String(Base64.getDecoder().decode(base64Properties));
                    JsonObject textures = JsonParser.parseString(decoded).getAsJsonObject().getAsJsonObject("textures");
                    
                    if (!textures.has("SKIN")) throw new Exception("Player has no custom skin");
                    skinUrl = textures.getAsJsonObject("SKIN").get("url").getAsString();
                    // A name-based file is reused, so downloading "Steve" again overwrites
                    // Steve.png, while URL downloads get a unique millisecond-timestamp name.
                    fileName = input + ".png";
                } else {
                    // Treat as URL
                    fileName = "downloaded_skin_" + System.currentTimeMillis() + ".png";
                }

                // Download the actual image
                URL url = new URI(skinUrl).toURL();
                Path skinsDir = SkinManager.getSkinsFolder().toPath().toAbsolutePath().normalize();
                Path targetPath = skinsDir.resolve(fileName).normalize();
                // The target must sit directly in the skins folder after normalizing; for example,
                // "../x.png" or "a/b.png" has a different parent and is rejected.
                if (!skinsDir.equals(targetPath.getParent())) throw new Exception("Invalid skin name");
                try (InputStream in = url.openStream()) {
                    Files.copy(in, targetPath, StandardCopyOption.REPLACE_EXISTING);
                }

                // Callbacks are handed to execute rather than run on the async worker thread.
                class_310.method_1551().execute(onSuccess);
            } catch (Exception e) {
                WelleRo1sSkinChanger.LOGGER.error("Failed to download skin", e);
                // The message can be null for exceptions created without one.
                class_310.method_1551().execute(() -> onFail.accept(e.getMessage()));
            }
        });
    }

    private static String fetchUrl(String urlString) throws Exception {
        HttpRequest request = HttpRequest.newBuilder().uri(URI.create(urlString)).build();
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 yields null, which callers turn into their own exception.
        return response.statusCode() == 200 ? response.body() : null;
    }
}
