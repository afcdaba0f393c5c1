package com.cymevo.m.hallhomemodule.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Builds a nine-patch drawable from a plain bitmap (for example a card background with rounded
 * corners), so it stretches only through its middle and keeps its corners.
 */
public class NinaPatchUtils {
    /**
     * Marks a region as having no single colour, so the region is drawn from the bitmap.
     */
    private static final int NO_COLOR = 0x00000001;

    /**
     * The middle third of each side is the stretchable area. Returns null when the bitmap is
     * missing or too small to be split.
     */
    public static Drawable getNinePatchDrawable(Bitmap bitmap, Context context) {
        // Below 3 px a third of the side rounds down to 0 px.
        if (bitmap == null || bitmap.getWidth() < 3 || bitmap.getHeight() < 3) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // For example, a 90x60 bitmap stretches x 30..60 and y 20..40.
        byte[] chunk = buildChunk(width / 3, width * 2 / 3, height / 3, height * 2 / 3);
        // Returns null instead of passing on a chunk the platform does not accept.
        if (!NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        // The empty Rect gives zero padding.
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
    }

    /**
     * The serialized chunk: header, padding, one x and one y stretch range, then nine regions
     * with no fixed colour.
     */
    private static byte[] buildChunk(int xStart, int xEnd, int yStart, int yEnd) {
        // 84 bytes = 4 header bytes, 7 ints, 4 divider ints and 9 colour ints. Native byte order
        // because the platform reads the chunk in memory.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        // Two x dividers and two y dividers, one stretch range on each axis, which make the nine
        // regions counted below.
        buffer.put((byte) 2);
        buffer.put((byte) 9);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(xStart);
        buffer.putInt(xEnd);
        buffer.putInt(yStart);
        buffer.putInt(yEnd);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(NO_COLOR);
        }
        return buffer.array();
    }
}
