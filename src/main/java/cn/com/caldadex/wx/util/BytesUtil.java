package cn.com.caldadex.wx.util;

/**
 * Raw printer commands (ESC/POS raster images) for the printer test page.
 */
public class BytesUtil {

    /**
     * Dot patterns of the twelve line styles of initStyledLine, one byte per 8 dots: solid, dashes of
     * falling length, dots, and their mixes.
     */
    private static final byte[] LINE_PATTERNS = {
            (byte) 0xFF, (byte) 0xFE, (byte) 0xFC, (byte) 0xF8, (byte) 0xF0, (byte) 0xE0,
            (byte) 0xC0, (byte) 0xAA, (byte) 0x88, (byte) 0xEE, (byte) 0xCC, (byte) 0x80};

    /**
     * A line 8 dots high across width dots in the style type (0-11, wrapping round).
     */
    public static byte[] initStyledLine(int width, int type) {
        return rasterLine(width, 8, LINE_PATTERNS[type % LINE_PATTERNS.length]);
    }

    /**
     * A solid line 2 dots high across width dots.
     */
    public static byte[] initThinLine(int width) {
        return rasterLine(width, 2, (byte) 0xFF);
    }

    /**
     * GS v 0: mode 0, width in bytes and height in dots (low byte first), then the rows, each of
     * width / 8 bytes filled with the pattern.
     */
    private static byte[] rasterLine(int width, int height, byte pattern) {
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (rowBytes & 0xFF);
        data[5] = (byte) ((rowBytes >> 8) & 0xFF);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) ((height >> 8) & 0xFF);
        for (int i = 8; i < data.length; i++) {
            data[i] = pattern;
        }
        return data;
    }
}
