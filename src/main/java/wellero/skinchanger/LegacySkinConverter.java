/*
 * Rewrites skin images whose height is half their width into square ones. checkAndConvert first
 * decodes the file only to test its size, then decodes it again. It copies the head, body, arm and
 * leg regions to the same spots, and copies the overlay block only if it has any non-opaque pixel.
 * It builds the extra leg and arm areas by mirroring the originals through mirrorLimb, and
 * copyRect does every pixel move. Any exception is caught and only the file name is printed.
 */
package wellero.skinchanger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;

@Environment(EnvType.CLIENT)
public class LegacySkinConverter {

    public static void checkAndConvert(File file) {
        try {
            boolean isLegacy = false;
            int targetResolution = 0;

            try (InputStream imageInputStream = new FileInputStream(file)) {
                class_1011 image = class_1011.method_4309(imageInputStream);
                // Example: a 64x32 image passes and gives targetResolution 64, while a 64x64 or
                // 128x128 image fails the test and is left untouched.
                if (image.method_4323() == image.method_4307() / 2) {
                    isLegacy = true;
                    targetResolution = image.method_4307();
                }
                image.close();
            }

            if (isLegacy) {

                try (InputStream imageInputStream = new FileInputStream(file);
                     class_1011 oldImg = class_1011.method_4309(imageInputStream);
                     class_1011 newImg = new class_1011(targetResolution, targetResolution, true)) {
                    // res is the scale against the 64-pixel base layout, so 64 gives 1 and 128
                    // gives 2; every rectangle below is in base units times res.
                    int res = targetResolution / 64;

                    copyRect(oldImg, newImg, 0, 0, 0, 0, 32 * res, 16 * res, false);
                    copyRect(oldImg, newImg, 0, 16 * res, 0, 16 * res, 16 * res, 16 * res, false);
                    copyRect(oldImg, newImg, 16 * res, 16 * res, 16 * res, 16 * res, 24 * res, 16 * res, false);
                    copyRect(oldImg, newImg, 40 * res, 16 * res, 40 * res, 16 * res, 16 * res, 16 * res, false);

                    // The scan stops at the first pixel whose alpha byte (bits 24 to 31) is below
                    // 255; a fully opaque overlay block is not copied.
                    boolean hasTransparentPixels = false;
                    for (int x = 32 * res; x < 64 * res; x++) {
                        for (int y = 0; y < 16 * res; y++) {
                            int pixelColor = oldImg.method_4315(x, y);
                            int alpha = (pixelColor >> 24) & 0xFF;

                            if (alpha < 255) {
                                hasTransparentPixels = true;
                                break;
                            }
                        }
                        if (hasTransparentPixels) break;
                    }

                    if (hasTransparentPixels) {
                        copyRect(oldImg, newImg, 32 * res, 0, 32 * res, 0, 32 * res, 16 * res, false);
                    }

                    // The single leg and arm of the old layout become the second leg at (16,48)
                    // and the second arm at (32,48) in base units.
                    mirrorLimb(oldImg, newImg, 0, 16 * res, 16 * res, 48 * res, res);
                    mirrorLimb(oldImg, newImg, 40 * res, 16 * res, 32 * res, 48 * res, res);

                    // The square image goes to the source path, so a later call sees a square
                    // image and skips the file.
                    newImg.method_4314(file.toPath());
                }
            }
        } catch (Exception e) {
            System.err.println("Failed to convert legacy skin: " + file.getName());
        }
    }

    /**
     * Each limb strip is 16 base units wide: four 4-unit columns starting at oldY+4 hold outer
     * side, front, inner side and back, with the top and bottom faces in the row above. Top,
     * bottom, front and back are mirrored, while the two sides swap columns without mirroring.
     */
    private static void mirrorLimb(class_1011 oldImg, class_1011 newImg, int oldX, int oldY, int newX, int newY, int res) {
        // Top face
        copyRect(oldImg, newImg, oldX + 4 * res, oldY, newX + 4 * res, newY, 4 * res, 4 * res, true);
        // Bottom face
        copyRect(oldImg, newImg, oldX + 8 * res, oldY, newX + 8 * res, newY, 4 * res, 4 * res, true);
        // Outer side moves to the opposite side slot
        copyRect(oldImg, newImg, oldX, oldY + 4 * res, newX + 8 * res, newY + 4 * res, 4 * res, 12 * res, false);
        // Inner side moves to the opposite side slot
        copyRect(oldImg, newImg, oldX + 8 * res, oldY + 4 * res, newX, newY + 4 * res, 4 * res, 12 * res, false);
        // Front face
        copyRect(oldImg, newImg, oldX + 4 * res, oldY + 4 * res, newX + 4 * res, newY + 4 * res, 4 * res, 12 * res, true);
        // Back face
        copyRect(oldImg, newImg, oldX + 12 * res, oldY + 4 * res, newX + 12 * res, newY + 4 * res, 4 * res, 12 * res, true);
    }

    /**
     * With flipX each row is read right to left: for width 4, x = 0 reads srcX + 3 and x = 3 reads
     * srcX. Coordinates are not checked here and must fit both images.
     */
    private static void copyRect(class_1011 oldImg, class_1011 newImg, int srcX, int srcY, int tgtX, int tgtY, int width, int height, boolean flipX) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int readX = flipX ? width - 1 - x : x;
                newImg.method_4305(tgtX + x, tgtY + y, oldImg.method_4315(srcX + readX, srcY + y));
            }
        }
    }
}
