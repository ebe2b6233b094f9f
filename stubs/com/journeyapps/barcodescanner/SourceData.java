// Stand-in for zxing-android-embedded's SourceData: one camera frame (its luminance plane first, as in
// NV21), turned by its rotation and cut to its crop rectangle into a zxing PlanarYUVLuminanceSource.
package com.journeyapps.barcodescanner;

import android.graphics.Rect;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

public class SourceData {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int rotation;
    private Rect cropRect;

    /**
     * imageFormat is ignored and data is read as a luminance plane only; the library keeps the
     * format to build bitmaps from the frame.
     */
    public SourceData(byte[] data, int dataWidth, int dataHeight, int imageFormat, int rotation) {
        if (dataWidth * dataHeight > data.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. "
                    + dataWidth + "x" + dataHeight + " > " + data.length);
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.rotation = rotation;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public int getDataWidth() {
        return dataWidth;
    }

    public int getDataHeight() {
        return dataHeight;
    }

    public boolean isRotated() {
        return rotation % 180 != 0;
    }

    public PlanarYUVLuminanceSource createSource() {
        byte[] rotated = rotate(data, dataWidth, dataHeight, rotation);
        int width = isRotated() ? dataHeight : dataWidth;
        int height = isRotated() ? dataWidth : dataHeight;
        return new PlanarYUVLuminanceSource(rotated, width, height,
                cropRect.left, cropRect.top, cropRect.width(), cropRect.height(), false);
    }

    public ResultPoint translateResultPoint(ResultPoint point) {
        // Points are only shifted by the crop corner here; the library's SourceData also
        // multiplies them by its scaling factor and mirrors x for a mirrored preview.
        return new ResultPoint(point.getX() + cropRect.left, point.getY() + cropRect.top);
    }

    /** The luminance plane turned clockwise by rotation degrees (0, 90, 180 or 270). */
    private static byte[] rotate(byte[] yuv, int width, int height, int rotation) {
        int size = width * height;
        byte[] out = new byte[size];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int to;
                switch (rotation % 360) {
                    case 90:
                        to = x * height + (height - 1 - y);
                        break;
                    case 180:
                        to = (height - 1 - y) * width + (width - 1 - x);
                        break;
                    case 270:
                        to = (width - 1 - x) * height + y;
                        break;
                    default:
                        to = y * width + x;
                }
                out[to] = yuv[y * width + x];
            }
        }
        return out;
    }
}
