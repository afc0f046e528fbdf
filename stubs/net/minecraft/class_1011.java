// Stand-in for the game's image (class_1011): real ARGB pixels, read and written as PNG through javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
	private final BufferedImage image;

	private class_1011(BufferedImage image) {
		this.image = image;
	}

	public class_1011(int width, int height, boolean transparent) {
		this(new BufferedImage(width, height, transparent ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB));
	}

	public static class_1011 method_4309(InputStream in) throws IOException {
		BufferedImage read = ImageIO.read(in);
		if (read == null) throw new IOException("Not a readable image");
		BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
		argb.getGraphics().drawImage(read, 0, 0, null);
		return new class_1011(argb);
	}

	public int method_4307() {
		return image.getWidth();
	}

	public int method_4323() {
		return image.getHeight();
	}

	public int method_4315(int x, int y) {
		return image.getRGB(x, y);
	}

	public void method_4305(int x, int y, int color) {
		image.setRGB(x, y, color);
	}

	public void method_4314(Path path) throws IOException {
		ImageIO.write(image, "png", path.toFile());
	}

	/**
	 * Frees nothing in this stub, unlike the game's image, which releases its native pixel memory
	 * on close.
	 */
	@Override
	public void close() {
	}
}
