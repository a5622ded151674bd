/*
 * Resizes an image by nearest-neighbour sampling of its ARGB pixels into a new image that keeps
 * alpha.
 */
package racingChampions;

import javax.microedition.lcdui.Image;

public final class ImageScaler {

    /**
     * Nearest-neighbour: each target pixel takes the source pixel its position falls on, alpha
     * included.
     */
    public static Image scale(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Integer division floors the row: scaling 2 rows to 4, y 0 to 3 reads rows 0, 0, 1,
            // 1.
            int sourceRow = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                // Columns floor the same way: 2 to 3 wide, x 0 to 2 reads columns 0, 0, 1.
                pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }
}
