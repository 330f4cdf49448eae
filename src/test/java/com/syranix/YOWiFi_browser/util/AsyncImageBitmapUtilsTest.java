/*
 * Tests of AsyncImageBitmapUtils. getBitmap crops a decoded PNG to a square, or keeps it whole
 * when its shape already matches the target. saveImage, run several times, must leave no file
 * under the icon folder open. The PNGs come from png(), whose blue bands show which part of the
 * image the crop kept.
 */
package com.syranix.YOWiFi_browser.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AsyncImageBitmapUtilsTest {

    @Test
    public void cropKeepsTheTopOfATallImageTheCentreOfAWideOneAndAMatchingOneWhole() {
        // A 30×60 image crops to its top 30×30 square. Row 0 lies in the blue top quarter (rows
        // 0–14), and row 29 lies in the red middle (rows 15–44).
        Bitmap tall = AsyncImageBitmapUtils.getBitmap(png(30, 60), 64, 64);
        assertEquals(30, tall.getWidth());
        assertEquals(30, tall.getHeight());
        assertEquals(Color.BLUE, tall.getPixel(15, 0));
        assertEquals(Color.RED, tall.getPixel(15, 29));

        // A 60×30 image crops to its centre 30×30 (columns 15–44), which is all red, so both edge
        // columns of the result are red.
        Bitmap wide = AsyncImageBitmapUtils.getBitmap(png(60, 30), 64, 64);
        assertEquals(30, wide.getWidth());
        assertEquals(30, wide.getHeight());
        assertEquals(Color.RED, wide.getPixel(0, 15));
        assertEquals(Color.RED, wide.getPixel(29, 15));

        // A 2:1 target matches the 60×30 image's shape, so no crop happens and the full size is
        // kept.
        Bitmap same = AsyncImageBitmapUtils.getBitmap(png(60, 30), 2, 1);
        assertEquals(60, same.getWidth());
        assertEquals(30, same.getHeight());
    }

    @Test
    public void savingIconsLeavesNoFileOpen() throws Exception {
        Bitmap icon = AsyncImageBitmapUtils.getBitmap(png(8, 8), 0, 0);
        for (int i = 0; i < 3; i++) {
            AsyncImageBitmapUtils.saveImage(icon, "http://127.0.0.1/youwifi-wap/icon?name=saved" + i + ".png");
        }
        int open = 0;
        // Counts this process's open descriptors (Linux /proc/self/fd) whose link target points
        // into the saved icons. A descriptor closed during the scan throws and is skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                open += Files.readSymbolicLink(fd.toPath()).toString().contains("/browser/icon/saved") ? 1 : 0;
            } catch (IOException closedMeanwhile) {
            }
        }
        assertEquals(0, open);
    }

    /** A PNG, red with blue ends: the top and bottom quarters of a tall one, the sides of a wide one. */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // The bands run along the longer side: x for a wide image, y for a tall one.
                int along = width > height ? x : y;
                int length = Math.max(width, height);
                // For a length of 60 the quarter is 15, so positions 0–14 and 45–59 are blue and
                // 15–44 are red.
                boolean edge = along < length / 4 || along >= length - length / 4;
                bitmap.setPixel(x, y, edge ? Color.BLUE : Color.RED);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
