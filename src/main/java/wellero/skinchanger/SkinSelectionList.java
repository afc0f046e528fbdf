/*
 * Shows the skin files reported by SkinManager as a filterable list whose rows draw a head
 * preview, the name, a model or error tag and a two-step delete mark. refreshSkins rebuilds every
 * row into allEntries and shows those matching SkinManager.lastSearchQuery, while updateFilter
 * re-shows a matching subset of allEntries without asking SkinManager again. Clicking a row either
 * arms or carries out a delete, or selects the row and hands its PlayerSkinInfo to the
 * onSkinClicked callback. A completed delete clears the applied or pending skin when it was that
 * file, posts a status on the owning SkinSelectionScreen and ends with refreshSkins.
 */
package wellero.skinchanger;

import java.awt.Desktop;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_8685;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class SkinSelectionList extends class_4280<SkinSelectionList.SkinEntry> {
    /**
     * Holds every entry from the last refresh, unfiltered. updateFilter re-adds a subset from
     * here, so each new entry must go here, and through method_25321 when it matches the query.
     */
    private final List<SkinEntry> allEntries = new ArrayList<>();
    /**
     * Receives the clicked skin, or null when the applied or pending skin's file is deleted; the
     * field may be null, so each call site checks it first.
     */
    private final Consumer<PlayerSkinInfo> onSkinClicked;
    /**
     * Drawn in place of the head whenever SkinManager.loadSkinFromFile returns null for a row.
     */
    private static final class_2960 ICON_BAD_FILE = class_2960.method_60655("sample-skin-changer", "textures/gui/icon_bad_file.png");

    public SkinSelectionList(class_310 minecraft, int width, int top, int bottom, int itemHeight, Consumer<PlayerSkinInfo> onSkinClicked) {
        // bottom - top turns the bottom edge into a height; for example, top 55 and bottom 200
        // give 145.
        super(minecraft, width, bottom - top, top, itemHeight);
        this.onSkinClicked = onSkinClicked;
        // Fills the rows at construction, so the list honours the saved search from the first
        // frame.
        this.refreshSkins();
    }

    /**
     * Rebuilds all entries from SkinManager and reapplies the saved search query. New entries
     * start with confirmingDelete false, so a pending delete confirmation is dropped.
     */
    public void refreshSkins() {
        // Both the shown rows and allEntries are emptied, so no row survives for a file that has
        // gone.
        this.method_25339();
        this.allEntries.clear();
        List<PlayerSkinInfo> skins = SkinManager.getAvailableSkins();
        // Lowercased once here, while matchesQuery lowercases each name, so matching ignores case;
        // an empty query matches every name.
        String lowerQuery = SkinManager.lastSearchQuery.toLowerCase(Locale.ROOT);

        for (PlayerSkinInfo skinInfo : skins) {
            SkinEntry entry = new SkinEntry(skinInfo);

            // Shown only when it matches the saved search query, as updateFilter would show it.
            if (matchesQuery(skinInfo, lowerQuery)) this.method_25321(entry);
            // Kept even when hidden, so a later updateFilter with a wider query can show it again.
            this.allEntries.add(entry);
        }
    }

    /**
     * Keeps the existing SkinEntry objects, so unlike refreshSkins it does not reset a row's
     * delete confirmation.
     */
    public void updateFilter(String query) {
        this.method_25339();

        String lowerQuery = query.toLowerCase(Locale.ROOT);

        for(SkinEntry entry : this.allEntries) {
            if (matchesQuery(entry.skinInfo, lowerQuery)) {
                this.method_25321(entry);
            }
        }

        this.method_25307(0.0);
    }

    /**
     * Substring test on the full file name: "ste" matches "Steve.png", and "png" matches every
     * name with that extension.
     */
    private static boolean matchesQuery(PlayerSkinInfo skinInfo, String lowerQuery) {
        return skinInfo.name().toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    public int method_25322() {
        // The row width is the list width minus 20, for example 300 - 20 = 280; method_25402 uses
        // this value to place the delete box.
        return this.field_22758 - 20;
    }

    protected int method_25329() {
        // Six pixels in from the right edge, counted from method_46426 plus the list width.
        return this.method_46426() + this.field_22758 - 6;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    @Environment(EnvType.CLIENT)
    public class SkinEntry extends class_4281<SkinEntry> {
        public final PlayerSkinInfo skinInfo;
        /**
         * Set by a first click on the delete mark and cleared by any other click on this row or by
         * a rebuild; while set, the mark shows "?" and the next click on it deletes.
         */
        private boolean confirmingDelete = false;

        public SkinEntry(PlayerSkinInfo skinInfo) {
            this.skinInfo = skinInfo;
        }

        @NotNull
        public class_2561 method_37006() {
            return class_2561.method_43470(this.skinInfo.name());
        }

        /**
         * Runs isApplied and SkinManager.loadSkinFromFile on every draw, so changes in SkinManager
         * show on the next frame without refreshing the list.
         */
        public void method_25343(class_332 gfx, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovering, float partialTick) {
            boolean isApplied = this.isApplied();
            boolean hasError = this.skinInfo.error() != null;

            // The hover band stops 4 pixels short of the row's right edge.
            if (hovering) gfx.method_25294(left, top, left + width - 4, top + height, 0x40FFFFFF);

            // HEAD RENDER (Naive scaled 8x8)
            class_2960 tex = SkinManager.loadSkinFromFile(this.skinInfo);
            // Takes the 8x8 region at 8,8 of a 64x64 texture and draws it as a 20-pixel square.
            if (tex != null) gfx.method_25293(tex, left + 2, top + 2, 20, 20, 8.0F, 8.0F, 8, 8, 64, 64);
            else gfx.method_25290(ICON_BAD_FILE, left + 4, top + 4, 0.0F, 0.0F, 16, 16, 16, 16);

            // TEXT LOGIC
            int color = isApplied ? 0x55FF55 : 0xFFFFFF;
            // The error colour overrides the applied colour.
            if (hasError) color = 0xFF5555;

            String displayName = this.skinInfo.name().replace(".png", "");
            // Saved before the marker and truncation, for the full-name tooltip.
            String originalName = displayName;
            boolean wasNameShortened = false;

            // The marker counts toward the 25-character limit, so an applied name is shortened two
            // characters sooner.
            if (isApplied) displayName = "◆ " + displayName;
            if (displayName.length() > 25) {
                // Keeps 22 characters plus "..." for exactly 25; a 30-character name loses its
                // last 8 characters.
                displayName = displayName.substring(0, 22) + "...";
                wasNameShortened = true;
            }

            gfx.method_25303(class_310.method_1551().field_1772, displayName, left + 26, top + 8, color);

            // Delete Logic
            int deleteX = left + width - 15;
            // The box spans deleteX-2 to deleteX+6 across and top+8 to top+16 down; method_25402
            // repeats these bounds, so both must change together.
            boolean hoveringDelete = mouseX >= deleteX - 2 && mouseX <= deleteX + 6 && mouseY >= top + 8 && mouseY <= top + 16;

            if (hasError) {
                int errWidth = class_310.method_1551().field_1772.method_1727("Error");
                gfx.method_25303(class_310.method_1551().field_1772, "Error", left + width - errWidth - 25, top + 8, 0xFF5555);

                // Suppressed over the delete mark, where the delete tooltip is drawn instead.
                if (hovering && !hoveringDelete) {
                    gfx.method_51438(class_310.method_1551().field_1772, class_2561.method_43470(this.skinInfo.error()), mouseX - 5, mouseY);
                }
            } else {
                // Any model other than field_41122, null included, is labelled Wide.
                String modelType = this.skinInfo.model() == class_8685.class_7920.field_41122 ? "Slim" : "Wide";
                int typeWidth = class_310.method_1551().field_1772.method_1727(modelType);
                gfx.method_25303(class_310.method_1551().field_1772, modelType, left + width - typeWidth - 25, top + 8, 0xAAAAAA);

                // The full name appears only when the text was cut at 25 characters.
                if (hovering && !hoveringDelete && wasNameShortened) {
                    gfx.method_51438(class_310.method_1551().field_1772, class_2561.method_43470(originalName), mouseX - 5, mouseY);
                }
            }

            String delChar = this.confirmingDelete ? "?" : "X";
            // Hover red wins over the amber shown while confirming.
            int delColor = hoveringDelete ? 0xFF5555 : (this.confirmingDelete ? 0xFFBB00 : 0xAA0000);
            gfx.method_25303(class_310.method_1551().field_1772, delChar, deleteX, top + 8, delColor);

            if (hoveringDelete) {
                class_2561 tipComp = class_2561.method_43470(this.confirmingDelete ? "Are you sure?" : "Delete");
                int tipWidth = class_310.method_1551().field_1772.method_27525(tipComp);
                // Shifted left by its own width plus 10, so it sits left of the cursor near the
                // row's right edge.
                gfx.method_51438(class_310.method_1551().field_1772, tipComp, mouseX - tipWidth - 10, mouseY);
            }
        }

        /**
         * Compares against SkinManager.currentSkinLocation, not the list selection. Returns true
         * when the location's last path segment starts with the entry name as the texture path
         * holds it (SkinManager.safeTextureName).
         */
        private boolean isApplied() {
            if (SkinManager.currentSkinLocation == null || this.skinInfo.name() == null) return false;

            String current = getCurrentName().toLowerCase(Locale.ROOT);
            String target = SkinManager.safeTextureName(this.skinInfo.name());

            // Prefix test, so any segment that begins with target counts as applied.
            return current.startsWith(target);
        }

        @NotNull
        private static String getCurrentName() {
            // Only reached after isApplied has checked currentSkinLocation for null.
            String path = SkinManager.currentSkinLocation.method_12832();
            // With no '/', lastIndexOf gives -1 and +1 gives 0, so the whole path is kept;
            // "skins/steve" yields "steve".
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public boolean method_25402(double mouseX, double mouseY, int button) {
            int left = SkinSelectionList.this.method_25342();
            int width = SkinSelectionList.this.method_25322();

            // The click gets no row geometry, so the row's top is recomputed from its index among
            // the shown children.
            int index = SkinSelectionList.this.method_25396().indexOf(this);
            int top = SkinSelectionList.this.method_25337(index);

            int deleteX = left + width - 15;
            if (mouseX >= deleteX - 2 && mouseX <= deleteX + 6 && mouseY >= top + 8 && mouseY <= top + 16) {
                // A first click only arms the confirmation and plays a sound; the file is
                // untouched.
                if (!this.confirmingDelete) {
                    this.confirmingDelete = true;
                    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
                    return true;
                } else {
                    File toDelete = new File(SkinManager.getSkinsFolder(), this.skinInfo.name());
                    boolean movedToTrash = false;
                    boolean operationSuccessful = true;

                    // A file that is already missing skips deletion, still counts as success, and
                    // the list is still refreshed below.
                    if (toDelete.exists()) {
                        // Uses the system trash where supported; no support or a false result
                        // falls back to a permanent File.delete.
                        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.MOVE_TO_TRASH)) {
                            movedToTrash = Desktop.getDesktop().moveToTrash(toDelete);
                        }

                        if (!movedToTrash) {
                            if (!toDelete.delete()) {
                                WelleRo1sSkinChanger.LOGGER.error("Failed to delete file: " + toDelete.getName());
                                operationSuccessful = false;
                            }
                        }
                    }

                    // isApplied compares names only, so it still works after the file is gone; the
                    // applied skin is then reset with an empty PlayerSkinInfo.
                    if (this.isApplied()) {
                        SkinSelectionList.this.method_25313(null);
                        SkinManager.setSkin(new PlayerSkinInfo(null, null, null));
                        if (SkinSelectionList.this.onSkinClicked != null) SkinSelectionList.this.onSkinClicked.accept(null);
                    }

                    // Also drops the screen's pending choice of this file through the callback, so
                    // Apply cannot set a skin whose file was just removed.
                    if (class_310.method_1551().field_1755 instanceof SkinSelectionScreen screen) {
                        if (screen.getTempSelectedSkin() != null && screen.getTempSelectedSkin().name() != null && screen.getTempSelectedSkin().name().equals(this.skinInfo.name())) {
                            SkinSelectionList.this.method_25313(null);
                            if (SkinSelectionList.this.onSkinClicked != null) SkinSelectionList.this.onSkinClicked.accept(null);
                        }
                    }

                    if (class_310.method_1551().field_1755 instanceof SkinSelectionScreen screen) {
                        if (operationSuccessful) screen.setStatusMessage(movedToTrash ? "Skin moved to trash" : "Skin deleted", 0xFFBB00);
                        else screen.setStatusMessage("Failed to delete skin!", 0xFF5555);
                    }
                    // Runs last; the rebuild drops this entry object from both lists.
                    SkinSelectionList.this.refreshSkins();

                    class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 0.5F));
                    return true;
                }
            }

            // Any click outside the delete box disarms a pending confirmation.
            this.confirmingDelete = false;

            // An errored skin still reaches the callback so the screen can preview the error, but
            // method_25313 gets null instead of this row.
            if (this.skinInfo.error() != null) {
                SkinSelectionList.this.method_25313(null);
                if (SkinSelectionList.this.onSkinClicked != null) SkinSelectionList.this.onSkinClicked.accept(this.skinInfo);
                return true;
            }

            SkinSelectionList.this.method_25313(this);
            if (SkinSelectionList.this.onSkinClicked != null) SkinSelectionList.this.onSkinClicked.accept(this.skinInfo);

            // clickSoundState is cycled through 0, 1 and 2 by the screen's sound button; 2 plays
            // nothing here.
            if (SkinManager.clickSoundState == 0) { // Vanilla
                class_310.method_1551().method_1483().method_4873(class_1109.method_4758(class_3417.field_14627, 1.0F));
            } else if (SkinManager.clickSoundState == 1) { // Creative
                class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
            }
            return true;
        }
    }
}
