/*
 * Keeps skin files in a skins folder under the game directory and reports which files are usable
 * and which model each suits. It turns them into registered textures and applies the chosen one
 * locally while sending its raw bytes to the server. Skins from other players land in the same
 * UUID-keyed maps as the local player's own, so getSkinLocation and isSlim answer for everyone
 * alike. Textures read from disk are cached per PlayerSkinInfo, while remote ones are registered
 * under a path tied to the sender's UUID.
 */
package wellero.skinchanger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import wellero.skinchanger.network.SkinSyncPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8685;

@Environment(EnvType.CLIENT)
public class SkinManager {

    private static final File MOD_ROOT = new File(class_310.method_1551().field_1697, "MrChair1sSkinChangerMod");
    private static final File SKINS_FOLDER = new File(MOD_ROOT, "skins");
    private static final File CONFIG_FILE = new File(MOD_ROOT, "config.properties");
    /**
     * Guards init so repeated calls do not redo folder creation or reload the config.
     */
    private static boolean initialized = false;
    /**
     * Entries are only ever added, so a key returns its first texture for the rest of the session.
     */
    private static final Map<PlayerSkinInfo, class_2960> LOADED_SKINS = new HashMap<>();
    public static String lastSearchQuery = "";
    public static int clickSoundState = 0;

    public static void init() {
        if (initialized) return;
        initialized = true;

        checkExistenceAndCreate(MOD_ROOT, "Created Mod Root (WelleRo1sSkinChangerMod/) folder", "Failed to create Mod Root (WelleRo1sSkinChangerMod/) folder!");
        checkExistenceAndCreate(SKINS_FOLDER, "Created skins/ folder", "Failed to create the skins/ folder!");

        loadConfig();
    }

    public static File getSkinsFolder() {
        return SKINS_FOLDER;
    }

    /**
     * Rebuilds the list from the folder on each call. Every file ending in .png, matched
     * case-insensitively, becomes one entry defaulting to field_41123. An unreadable image, or one
     * larger than 128 on either side, carries an error text instead of failing.
     */
    public static List<PlayerSkinInfo> getAvailableSkins() {
        List<PlayerSkinInfo> skins = new ArrayList<>();

        checkExistenceAndCreate(SKINS_FOLDER, "Created skins/ folder", "Failed to create the skins/ folder!");

        File[] files = SKINS_FOLDER.listFiles((dir, name) -> name.toLowerCase().endsWith(".png"));

        if (files != null) {
            for (File f : files) {
                // Runs before reading, so the size and model checks below see the file as
                // LegacySkinConverter leaves it.
                LegacySkinConverter.checkAndConvert(f);

                class_8685.class_7920 detectedModel = class_8685.class_7920.field_41123;
                String errorMessage = null;

                try (InputStream in = new FileInputStream(f); class_1011 img = class_1011.method_4309(in)) {

                    if (img.method_4307() > 128 || img.method_4323() > 128) errorMessage = "File too big! (Max 128x128)";
                    else if (isSlimSkin(img)) detectedModel = class_8685.class_7920.field_41122;
                } catch (Exception e) {
                    errorMessage = "Invalid skin file!";
                }

                skins.add(new PlayerSkinInfo(f.getName(), detectedModel, errorMessage));
            }
        }

        return skins;
    }

    public static class_2960 loadSkinFromFile(PlayerSkinInfo skinInfo) {

        // Entries with an error never get a texture. A failed read also returns null without
        // caching, so the next call retries.
        if (skinInfo.error() != null) return null;
        if (LOADED_SKINS.containsKey(skinInfo)) return LOADED_SKINS.get(skinInfo);

        try (InputStream in = new FileInputStream(new File(SKINS_FOLDER, skinInfo.name()))) {

            class_1011 image = class_1011.method_4309(in);
            // For example, "Cool Skin.PNG" registers as custom_skin/cool_skin.png.
            class_2960 loc = registerTexture(image, "custom_skin/" + safeTextureName(skinInfo.name()));
            LOADED_SKINS.put(skinInfo, loc);

            return loc;

        } catch (Exception e) {
            WelleRo1sSkinChanger.LOGGER.error("Failed to load skin!", e);
        }

        return null;
    }

    /** The file name as texture paths hold it; SkinSelectionList marks the applied skin by it. */
    static String safeTextureName(String fileName) {
        return fileName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
    }

    public static void setSkin(PlayerSkinInfo skinInfo) {
        class_2960 loc = null;
        // These stay empty and false when no file is chosen, so a reset sends a zero-length
        // payload, which setRemoteSkin treats as removal.
        byte[] skinBytes = new byte[0];
        boolean isSlim = false;

        if (skinInfo.name() != null) {
            loc = loadSkinFromFile(skinInfo);
            isSlim = skinInfo.model() == class_8685.class_7920.field_41122;

            try {
                skinBytes = Files.readAllBytes(new File(SKINS_FOLDER, skinInfo.name()).toPath());
            } catch (IOException e) {
                WelleRo1sSkinChanger.LOGGER.error("Failed to read all bytes!", e);
            }
        }

        UUID myUUID = class_310.method_1551().method_1548().method_44717();

        // The local player goes into the same maps as remote ones, so lookups by UUID need no
        // special case. A null loc, from a reset or a failed load, clears them.
        if (loc != null) {
            REMOTE_SKINS.put(myUUID, loc);
            REMOTE_MODELS.put(myUUID, isSlim);
            currentSkinLocation = loc;
            currentSkinInfo = skinInfo;
        } else {
            REMOTE_SKINS.remove(myUUID);
            REMOTE_MODELS.remove(myUUID);
            currentSkinLocation = null;
            currentSkinInfo = null;
        }

        // Sending is skipped while method_1562 returns null, which leaves the change local only.
        if (class_310.method_1551().method_1562() != null) {
            ClientPlayNetworking.send(new SkinSyncPayload(myUUID, isSlim, skinBytes));
        }
    }

    /**
     * Reads one column scaled to the image width: at 64 wide it checks x = 54 for rows 20 to 31,
     * and at 128 wide x = 108 for rows 40 to 63. Any pixel with non-zero alpha means not slim; an
     * all-clear column means slim. Below 64 wide, scale is 0, the loop does not run, and the
     * result is slim.
     */
    public static boolean isSlimSkin(class_1011 image) {
        int scale = image.method_4307() / 64;

        int checkX = 54 * scale;
        int startY = 20 * scale;
        int endY = 32 * scale;

        for (int y = startY; y < endY; y++) {
            int pixelColor = image.method_4315(checkX, y);
            // Alpha sits in the top byte of the packed value, and the mask drops the sign bits the
            // shift carries down.
            int alpha = (pixelColor >> 24) & 0xFF;

            if (alpha > 0) return false;
        }

        return true;
    }

    public static void loadConfig() {

        if (CONFIG_FILE.exists()) {

            try (InputStream in = new FileInputStream(CONFIG_FILE)) {

                Properties props = new Properties();
                props.load(in);

                // A missing key reads as 0. A non-numeric value throws, is logged below, and
                // leaves the previous value in place.
                clickSoundState = Integer.parseInt(props.getProperty("clickSoundState", "0"));

            } catch (Exception e) {
                WelleRo1sSkinChanger.LOGGER.error("Failed to load Skin Changer config!", e);
            }
        }

    }

    public static void saveConfig() {

        try (OutputStream out = new FileOutputStream(CONFIG_FILE)) {

            Properties props = new Properties();

            props.setProperty("clickSoundState", String.valueOf(clickSoundState));
            // Writes the single key, replacing the file's previous contents.
            props.store(out, "WelleRo1's Skin Changer Settings");

        } catch (Exception e) {
            WelleRo1sSkinChanger.LOGGER.error("Failed to save Skin Changer config!", e);
        }

    }

    /**
     * Creates the folder only when it is missing. mkdirs also makes parent folders, so creating
     * SKINS_FOLDER alone would bring MOD_ROOT with it.
     */
    public static void checkExistenceAndCreate(File file, String successMsg, String failMsg) {
        if (!file.exists()) {
            if (file.mkdirs()) WelleRo1sSkinChanger.LOGGER.info(successMsg);
            else WelleRo1sSkinChanger.LOGGER.error(failMsg);
        }
    }

    private static final Map<UUID, class_2960> REMOTE_SKINS = new HashMap<>();
    private static final Map<UUID, Boolean> REMOTE_MODELS = new HashMap<>();

    public static void setRemoteSkin(UUID uuid, boolean isSlim, byte[] data) {
        // Null or empty data is the reset signal sent by setSkin and drops that player's skin and
        // model.
        if (data == null || data.length == 0) {
            REMOTE_SKINS.remove(uuid);
            REMOTE_MODELS.remove(uuid);
            return;
        }

        // Checked on the header before decoding, so an oversized image is turned away without
        // being built. A 256x256 PNG fails here; a 64x64 one passes on to the full check.
        if (!hasSupportedDimensions(data)) {
            WelleRo1sSkinChanger.LOGGER.error("Ignoring remote skin for " + uuid + ": image too big! (Max 128x128)");
            return;
        }

        try {
            class_1011 image = class_1011.method_4309(new ByteArrayInputStream(data));
            // Size is checked again on the decoded image. The image is closed here because it will
            // not be handed to a texture.
            if (image.method_4307() > 128 || image.method_4323() > 128) {
                image.close();
                WelleRo1sSkinChanger.LOGGER.error("Ignoring remote skin for " + uuid + ": image too big! (Max 128x128)");
                return;
            }
            // The path is fixed per UUID, so a later skin from the same player registers under the
            // same location.
            class_2960 location = registerTexture(image, "remote_skin/" + uuid);
            REMOTE_SKINS.put(uuid, location);
            REMOTE_MODELS.put(uuid, isSlim);
        } catch (IOException e) {
            WelleRo1sSkinChanger.LOGGER.error("Failed to load remote skin for " + uuid, e);
        }
    }

    private static boolean hasSupportedDimensions(byte[] data) {
        // PNG IHDR chunk: width and height follow the 8-byte signature and 8-byte chunk header
        if (data.length < 24) return false;
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // ByteBuffer reads big-endian by default, which matches how PNG stores these fields.
        int width = buffer.getInt(16);
        int height = buffer.getInt(20);
        return width > 0 && height > 0 && width <= 128 && height <= 128;
    }

    private static class_2960 registerTexture(class_1011 image, String path) {

        // Wraps the image in class_1043 and returns the location that method_4617 gives for path.
        return class_310.method_1551().method_1531().method_4617(path, new class_1043(image));
    }

    public static class_2960 getSkinLocation(UUID uuid) {
        return REMOTE_SKINS.get(uuid);
    }

    public static boolean isSlim(UUID uuid) {
        // UUIDs with no entry answer false, the same as a sent isSlim of false.
        return REMOTE_MODELS.getOrDefault(uuid, false);
    }

    /**
     * Set and cleared only by setSkin, in step with the local player's map entries.
     */
    public static class_2960 currentSkinLocation = null;
    public static PlayerSkinInfo currentSkinInfo = null;
}
