/*
 * Builds the skin changer screen: a searchable SkinSelectionList on the left half, a player
 * preview on the right, and buttons for the click sound, the skins folder, Reset, Close, Apply and
 * fetching a skin by username or URL. A list click only stores the skin in tempSelectedSkin, which
 * the preview reads every frame; on this screen, SkinManager.setSkin is called by Apply with that
 * value and by Reset with an empty PlayerSkinInfo. Each search edit is written to
 * SkinManager.lastSearchQuery, so reopening restores the filter. statusText and statusColor are
 * shared by the fetch flow, the download box and the list's delete through setStatusMessage.
 */
package wellero.skinchanger;

import com.mojang.authlib.GameProfile;

import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1068;
import net.minecraft.class_156;
import net.minecraft.class_1664;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_745;
import net.minecraft.class_8685;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class SkinSelectionScreen extends class_437 {
    /**
     * Handed to method_1507 whenever this screen closes.
     */
    private final class_437 parent;
    private SkinSelectionList skinList;
    private class_342 searchBox;
    private class_342 downloadBox;
    private String statusText = "";
    private int statusColor = 0xFFFFFF;

    private class_4185 soundButton;
    private class_4185 folderButton;
    private class_4185 downloadButton;

    // Icon Paths
    private static final class_2960 ICON_FOLDER = class_2960.method_60655("sample-skin-changer", "textures/gui/icon_folder.png");
    private static final class_2960 ICON_DOWNLOAD = class_2960.method_60655("sample-skin-changer", "textures/gui/icon_download.png");
    private static final class_2960 ICON_BAD_FILE = class_2960.method_60655("sample-skin-changer", "textures/gui/icon_bad_file.png");

    /**
     * The pending choice from the list; null makes the preview fall back to the player's own skin.
     * SkinSelectionList reads it through getTempSelectedSkin when deleting a file.
     */
    private PlayerSkinInfo tempSelectedSkin = null;
    /**
     * Null when there was no client world at init; the render method checks before using it.
     */
    private class_745 previewPlayer;

    public PlayerSkinInfo getTempSelectedSkin() {
        return tempSelectedSkin;
    }

    public SkinSelectionScreen(class_437 parent) {
        super(class_2561.method_43470("Skin Changer"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // The list takes the left half; a 400-wide screen gives a 200-wide list.
        int listWidth = this.field_22789 / 2;

        int searchBoxHeight = 20;
        int padding = 5;
        int clearBtnWidth = 20;

        // Leaves room for the clear button and padding: 200 - 20 - 20 - 5 = 155, which puts the
        // clear button at x = 10 + 155 + 2 = 167.
        int searchBoxWidth = listWidth - 20 - clearBtnWidth - padding;
        this.searchBox = new class_342(this.field_22793, 10, 30, searchBoxWidth, searchBoxHeight, class_2561.method_43470("Search"));
        this.searchBox.method_1880(50);
        // The text is set before the lambda below is registered, so that lambda, which uses
        // skinList, does not run while skinList is still unset.
        this.searchBox.method_1852(SkinManager.lastSearchQuery);
        this.searchBox.method_1863((text) -> {
            SkinManager.lastSearchQuery = text;
            this.skinList.updateFilter(text);
        });
        this.method_37063(this.searchBox);

        class_4185 clearBtn = class_4185.method_46430(class_2561.method_43470("X"), (btn) -> {
                    SkinManager.lastSearchQuery = "";
                    this.searchBox.method_1852("");
                    this.skinList.updateFilter("");
                })
                .method_46434(10 + searchBoxWidth + 2, 30, clearBtnWidth, searchBoxHeight)
                .method_46431();
        this.method_37063(clearBtn);

        // The list starts under the search row: 30 + 20 + 5 = 55.
        int listTop = 30 + searchBoxHeight + padding;

        int bottom = this.field_22790 - 40;

        // A row height of 28 fits the 20-pixel head drawn at top + 2; the bottom edge sits 40
        // above the screen bottom, clear of the button row at height - 30.
        this.skinList = new SkinSelectionList(this.field_22787, listWidth, listTop, bottom, 28, (skin) -> {
            this.tempSelectedSkin = skin;
        });

        this.skinList.method_46421(0);
        this.method_37063(this.skinList);

        this.previewPlayer = this.createPreviewPlayer();

        int buttonY = this.field_22790 - 30;

        int startX = 5;
        int iconBtnSize = 20;
        int btnPadding = 5;
        int buttonWidth = 58;

        this.soundButton = class_4185.method_46430(class_2561.method_43473(), (btn) -> {
            // Cycles 0, 1, 2, then back to 0, and saves at once; the icon and the list's click
            // sound read the same value.
            SkinManager.clickSoundState = (SkinManager.clickSoundState + 1) % 3;
            SkinManager.saveConfig();
        }).method_46434(startX, buttonY, iconBtnSize, iconBtnSize).method_46431();
        this.method_37063(this.soundButton);

        this.folderButton = class_4185.method_46430(class_2561.method_43473(), (btn) -> {
                    try {
                        // A failure to open the folder is logged instead of escaping the button
                        // handler.
                        class_156.method_668().method_673(SkinManager.getSkinsFolder().toURI());
                    } catch (Exception e) {
                        WelleRo1sSkinChanger.LOGGER.error("Failed to open file manager!", e);
                    }
                })
                .method_46434(startX + iconBtnSize + btnPadding, buttonY, iconBtnSize, iconBtnSize)
                .method_46431();
        this.method_37063(this.folderButton);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), (btn) -> {
                    this.tempSelectedSkin = null;
                    this.skinList.method_25313(null);
                    // Applies at once, unlike a list click, which only sets the pending choice.
                    SkinManager.setSkin(new PlayerSkinInfo(null, null, null));
                })
                .method_46434(startX + (iconBtnSize + btnPadding) * 2, buttonY, buttonWidth, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Close"), (btn) -> Objects.requireNonNull(this.field_22787).method_1507(this.parent))
                .method_46434(startX + (iconBtnSize + btnPadding) * 2 + buttonWidth + btnPadding, buttonY, buttonWidth, 20)
                .method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Apply"), (button) -> {
                    // Does nothing without a pending choice; errored skins reach tempSelectedSkin
                    // too, because the list passes them to the callback.
                    if (this.tempSelectedSkin != null) SkinManager.setSkin(this.tempSelectedSkin);
                })
                .method_46434(startX + (iconBtnSize + btnPadding) * 2 + (buttonWidth + btnPadding) * 2, buttonY, buttonWidth, 20)
                .method_46431());

        // Centre of the right column: three quarters of the width plus 10, so 400 gives 310.
        int previewCenterX = (this.field_22789 / 4) * 3 + 10;

        int downloadBoxWidth = 120;
        int spacing = 2;

        // The download button, box and clear button form one centred group: 20 + 2 + 120 + 2 + 20
        // = 164 wide, so a centre of 310 starts it at 228.
        int groupTotalWidth = iconBtnSize + spacing + downloadBoxWidth + spacing + iconBtnSize;
        int groupStartX = previewCenterX - (groupTotalWidth / 2);

        this.downloadButton = class_4185.method_46430(class_2561.method_43473(), (btn) -> {
                    // Trimmed, so blank input does nothing; downloadBox is created below, but this
                    // lambda only runs on a click, by which time it is set.
                    String input = this.downloadBox.method_1882().trim();
                    if (!input.isEmpty()) {
                        // Set false here and back to true in both callbacks, so a second fetch
                        // cannot start while one is running.
                        btn.field_22763 = false;
                        this.statusText = "Fetching...";
                        this.statusColor = 0xFFFF55;

                        SkinDownloader.downloadSkin(
                                input,
                                () -> {
                                    this.skinList.refreshSkins();
                                    // The box is emptied before the status is set, so if emptying
                                    // fires the box's change lambda, which blanks statusText,
                                    // "Success!" is not lost.
                                    this.downloadBox.method_1852("");
                                    setStatusMessage("Success!", 0x55FF55);
                                    btn.field_22763 = true;
                                },
                                (errorMsg) -> {
                                    setStatusMessage(errorMsg, 0xFF5555);
                                    btn.field_22763 = true;
                                }
                        );
                    }
                })
                .method_46434(groupStartX, buttonY, iconBtnSize, iconBtnSize)
                .method_46431();
        this.method_37063(this.downloadButton);

        this.downloadBox = new class_342(this.field_22793, groupStartX + iconBtnSize + spacing, buttonY, downloadBoxWidth, 20, class_2561.method_43470("Username or URL"));
        this.downloadBox.method_1880(255);
        // Any edit clears the previous status line.
        this.downloadBox.method_1863((text) -> this.statusText = "");
        this.method_37063(this.downloadBox);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("X"), (btn) -> {
                    this.downloadBox.method_1852("");
                    this.statusText = "";
                })
                .method_46434(groupStartX + iconBtnSize + spacing + downloadBoxWidth + spacing, buttonY, iconBtnSize, iconBtnSize)
                .method_46431());
    }

    private class_745 createPreviewPlayer() {
        // Without a client world there is no preview; the render method then skips both the figure
        // and its label.
        if (this.field_22787 == null || this.field_22787.field_1687 == null) return null;
        // A random UUID and an empty name; method_5476 also returns empty text.
        return new class_745(this.field_22787.field_1687, new GameProfile(UUID.randomUUID(), "")) {
            public boolean method_5807() { return false; }
            public boolean method_16914() { return false; }
            public boolean method_5733() { return false; }
            @NotNull
            public class_2561 method_5476() { return class_2561.method_43473(); }
            public boolean method_7325() { return false; }
            public boolean method_7348(@NotNull class_1664 part) { return true; }

            @NotNull
            public class_8685 method_52814() {
                // If tempSelectedSkin is set, take the skin and model used
                if (tempSelectedSkin != null) {
                    // Read on every call, so a new list click shows in the preview without
                    // rebuilding the entity.
                    class_2960 tex = SkinManager.loadSkinFromFile(tempSelectedSkin);
                    if (tex != null) {
                        // Only the texture and model come from the pending skin; a null texture
                        // falls through to the player's own skin.
                        return new class_8685(tex, null, null, null, tempSelectedSkin.model(), true);
                    }
                }

                // If not set, use the player's actual skin (default)
                if (class_310.method_1551().field_1724 != null) {
                    return class_310.method_1551().field_1724.method_52814();
                }

                // Last resort when there is no local player, chosen from the preview entity's
                // random UUID.
                return class_1068.method_4648(this.method_5667());
            }
        };
    }

    @Override
    public void method_25394(class_332 gfx, int mouseX, int mouseY, float partialTick) {
        // The background goes first so that super draws the added widgets over it.
        this.method_25420(gfx, mouseX, mouseY, partialTick);
        super.method_25394(gfx, mouseX, mouseY, partialTick);

        gfx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 10, 0xFFFFFF);
        gfx.method_25303(this.field_22793, "Search:", 12, 20, 0xFFFFFF);
        // Centred on the right column, 10 pixels above the button row.
        gfx.method_25300(this.field_22793, "Fetch Username/URL:", (this.field_22789 / 4) * 3 + 10, this.field_22790 - 40, 0xFFFFFF);
        if (!this.statusText.isEmpty()) {
            // Shown only while statusText is non-empty.
            gfx.method_25300(this.field_22793, this.statusText, (this.field_22789 / 4) * 3 + 10, 32, this.statusColor);
        }

        int previewCenterX = (this.field_22789 / 4) * 3 + 10;
        // The preview is anchored 68 below the vertical centre, with its label 12 below that.
        int previewCenterY = (this.field_22790 / 2) + 68;

        if (this.previewPlayer != null) {
            RenderUtils.renderEntityNoNametag(gfx, previewCenterX, previewCenterY, 85, mouseX, mouseY, this.previewPlayer);

            String displayName = "Your Skin";
            int color = 0xAAAAAA;

            // Label priority: the pending choice, then SkinManager.currentSkinInfo, then "Your
            // Skin".
            if (this.tempSelectedSkin != null && this.tempSelectedSkin.name() != null) {
                if (this.tempSelectedSkin.error() != null) {
                    // The error icon is drawn 50 pixels above the anchor, over the figure.
                    gfx.method_25290(ICON_BAD_FILE, previewCenterX - 16, previewCenterY - 50, 0.0F, 0.0F, 32, 32, 32, 32);
                    displayName = this.tempSelectedSkin.name().replace(".png", "");
                    color = 0xFF5555;
                    // Set true only for an errored pending skin and false in every other case,
                    // including the fall back to "Your Skin".
                    this.previewPlayer.method_5648(true);
                } else {
                    displayName = this.tempSelectedSkin.name().replace(".png", "");
                    color = 0xFFFFFF;
                    this.previewPlayer.method_5648(false);
                }
            } else if (SkinManager.currentSkinInfo != null && SkinManager.currentSkinInfo.name() != null) {
                displayName = SkinManager.currentSkinInfo.name().replace(".png", "");
                color = 0xFFFFFF;
                this.previewPlayer.method_5648(false);
            } else this.previewPlayer.method_5648(false);
            gfx.method_25300(this.field_22793, displayName, previewCenterX, previewCenterY + 12, color);
        }

        if (this.soundButton != null) {
            // Drawn 2 pixels inside the button, as the folder and download icons are.
            gfx.method_51445(getSoundIcon(), this.soundButton.method_46426() + 2, this.soundButton.method_46427() + 2);
        }

        if (this.folderButton != null) gfx.method_25290(ICON_FOLDER, this.folderButton.method_46426() + 2, this.folderButton.method_46427() + 2, 0.0F, 0.0F, 16, 16, 16, 16);
        if (this.downloadButton != null) gfx.method_25290(ICON_DOWNLOAD, this.downloadButton.method_46426() + 2, this.folderButton.method_46427() + 2, 0.0F, 0.0F, 16, 16, 16, 16);
    }

    @NotNull
    private static class_1799 getSoundIcon() {
        class_1799 soundIcon;
        if (SkinManager.clickSoundState == 0) { // Vanilla
            soundIcon = new class_1799(class_1802.field_16315);
        } else if (SkinManager.clickSoundState == 1) { // Creative
            soundIcon = new class_1799(class_1802.field_8270);
        } else { // Nothing
            soundIcon = new class_1799(class_1802.field_8077);
        }
        return soundIcon;
    }

    /**
     * Public so the list's delete and the download callbacks can post a message; color is a
     * 0xRRGGBB value such as 0xFF5555.
     */
    public void setStatusMessage(String text, int color) {
        this.statusText = text;
        this.statusColor = color;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // While a box has focus, Escape closes the screen and every other key goes to that box.
        // Typing the open-menu key into a box therefore does not close the screen.
        if (this.downloadBox.method_25370()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.method_25419();
                return true;
            }
            return this.downloadBox.method_25404(keyCode, scanCode, modifiers);
        } else if (this.searchBox.method_25370()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                this.method_25419();
                return true;
            }
            return this.searchBox.method_25404(keyCode, scanCode, modifiers);
        } else if (KeyInputHandler.openSkinsMenuKey.method_1417(keyCode, scanCode)) {
            this.method_25419();
            return true;
        }

        // All other keys fall through to the default handling.
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        // Typed characters go only to the focused box, the download box being checked first, in
        // the same order as method_25404.
        if (this.downloadBox.method_25370()) return this.downloadBox.method_25400(codePoint, modifiers);
        else if (this.searchBox.method_25370()) return this.searchBox.method_25400(codePoint, modifiers);
        return super.method_25400(codePoint, modifiers);
    }

    public void method_25419() {
        // Returns to parent; Escape while a box is focused and the open-menu key both close
        // through here.
        Objects.requireNonNull(this.field_22787).method_1507(this.parent);
    }
}
