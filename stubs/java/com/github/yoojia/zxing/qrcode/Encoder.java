// Stand-in for the QR-code encoder (com.github.yoojia.zxing.qrcode.Encoder): hands the text on to
// zxing's QRCodeWriter (com.google.zxing:core) and paints the code into a Bitmap.
package com.github.yoojia.zxing.qrcode;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

public class Encoder {
    private final int backgroundColor;
    private final int codeColor;
    private final int width;
    private final int height;
    private final int padding;

    private Encoder(Builder builder) {
        this.backgroundColor = builder.backgroundColor;
        this.codeColor = builder.codeColor;
        this.width = builder.width;
        this.height = builder.height;
        this.padding = builder.padding;
    }

    /**
     * A width x height bitmap: the code fills it but for padding pixels on each side. Null when
     * zxing can't encode the text.
     */
    public Bitmap encode(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                    width - 2 * padding, height - 2 * padding, hints);
        } catch (WriterException | IllegalArgumentException e) {
            Log.e("Encoder", "encode " + content, e);
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - padding;
                int my = y - padding;
                boolean dark = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight()
                        && matrix.get(mx, my);
                pixels[y * width + x] = dark ? codeColor : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static class Builder {
        private int backgroundColor = 0xFFFFFFFF;
        private int codeColor = 0xFF000000;
        private int width;
        private int height;
        private int padding;

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCodeColor(int color) {
            this.codeColor = color;
            return this;
        }

        public Builder setOutputBitmapWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setOutputBitmapHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setOutputBitmapPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Encoder build() {
            return new Encoder(this);
        }
    }
}
