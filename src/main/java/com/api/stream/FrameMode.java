/*
 * Frame formats for mixed frames, each carrying an int code equal to its position, from 0 to 30.
 * getEnumType turns a code back into its constant, and getDesType turns it into the constant's
 * name text. Because these mappings are written separately from the constant list, both have to
 * cover any constant that is added.
 */
package com.api.stream;

/**
 * 混合帧的帧格式
 */
public enum FrameMode {
    /**
     * Code 0 is the invalid format, so getEnumType(0) returns this constant rather than null.
     */
    kInvalid(0),
    kRes320x240RgbJpeg(1),
    kRes400x256RgbJpeg(2),
    kRes480x640RgbJpeg(3),
    kRes640x480RgbJpeg(4),
    kRes800x512RgbJpeg(5),
    kRes960x1280RgbJpeg(6),
    kRes1080x1920RgbJpeg(7),
    kRes1280x960RgbJpeg(8),
    kRes1600x1080RgbJpeg(9),
    kRes320x200Ir8Bit(10),
    kRes320x240Ir8Bit(11),
    kRes400x640Ir8Bit(12),
    kRes400x640Ir16Bit(13),
    kRes480x300Ir8Bit(14),
    kRes480x640Ir8Bit(15),
    kRes480x640Ir16Bit(16),
    kRes640x400Ir8Bit(17),
    kRes640x480Ir8Bit(18),
    kRes650x800Ir8Bit(19),
    kRes736x480Ir8Bit(20),
    kRes800x1280Ir8Bit(21),
    kRes800x1280Ir16Bit(22),
    kRes240x180Depth16Bit(23),
    kRes640x480Depth16Bit(24),
    kRes400x640Depth16Bit(25),
    kRes480x640Depth16Bit(26),
    kRes800x1280Depth16Bit(27),
    kRes320x200RgbYuv(28),
    kRes480x300RgbYuv(29),
    kRes640x400RgbYuv(30);

    /**
     * This code is what toInt exposes and what getEnumType matches against. It is kept separate
     * from ordinal(), although the two currently have the same values.
     */
    private int value = 0;

    private FrameMode(int value) {
        this.value = value;
    }

    /**
     * Returns the same text as name() for the constant with that code; for example, 13 gives
     * "kRes400x640Ir16Bit". Codes outside 0 to 30 match no case and return the empty string, so a
     * new constant needs its own case here.
     */
    public static String getDesType(int type) {
        String deviceName = "";
        switch (type) {

            case 0: {
                deviceName = "kInvalid";
                break;
            }
            case 1: {
                deviceName = "kRes320x240RgbJpeg";
                break;
            }
            case 2: {
                deviceName = "kRes400x256RgbJpeg";
                break;
            }
            case 3: {
                deviceName = "kRes480x640RgbJpeg";
                break;
            }
            case 4: {
                deviceName = "kRes640x480RgbJpeg";
                break;
            }
            case 5: {
                deviceName = "kRes800x512RgbJpeg";
                break;
            }
            case 6: {
                deviceName = "kRes960x1280RgbJpeg";
                break;
            }
            case 7: {
                deviceName = "kRes1080x1920RgbJpeg";
                break;
            }
            case 8: {
                deviceName = "kRes1280x960RgbJpeg";
                break;
            }
            case 9: {
                deviceName = "kRes1600x1080RgbJpeg";
                break;
            }
            case 10: {
                deviceName = "kRes320x200Ir8Bit";
                break;
            }
            case 11: {
                deviceName = "kRes320x240Ir8Bit";
                break;
            }
            case 12: {
                deviceName = "kRes400x640Ir8Bit";
                break;
            }
            case 13: {
                deviceName = "kRes400x640Ir16Bit";
            }
            // From case 13 on, the break sits after the closing brace; the effect is the same as
            // a break inside it.
            break;
            case 14: {
                deviceName = "kRes480x300Ir8Bit";
            }
            break;
            case 15: {
                deviceName = "kRes480x640Ir8Bit";
            }
            break;
            case 16: {
                deviceName = "kRes480x640Ir16Bit";
            }
            break;
            case 17: {
                deviceName = "kRes640x400Ir8Bit";
            }
            break;
            case 18: {
                deviceName = "kRes640x480Ir8Bit";
            }
            break;
            case 19: {
                deviceName = "kRes650x800Ir8Bit";
            }
            break;
            case 20: {
                deviceName = "kRes736x480Ir8Bit";
            }
            break;
            case 21: {
                deviceName = "kRes800x1280Ir8Bit";
            }
            break;
            case 22: {
                deviceName = "kRes800x1280Ir16Bit";
            }
            break;
            case 23: {
                deviceName = "kRes240x180Depth16Bit";
            }
            break;
            case 24: {
                deviceName = "kRes640x480Depth16Bit";
            }
            break;
            case 25: {
                deviceName = "kRes400x640Depth16Bit";
            }
            break;
            case 26: {
                deviceName = "kRes480x640Depth16Bit";
            }
            break;
            case 27: {
                deviceName = "kRes800x1280Depth16Bit";
            }
            break;
            case 28: {
                deviceName = "kRes320x200RgbYuv";
            }
            break;
            case 29: {
                deviceName = "kRes480x300RgbYuv";
            }
            break;
            case 30: {
                deviceName = "kRes640x400RgbYuv";
            }
            break;
        }
        return deviceName;
    }


    /**
     * Searches values() in order. getEnumType(24) returns kRes640x480Depth16Bit, while a code with
     * no constant, such as 31 or -1, returns null, which callers must check for.
     */
    static public FrameMode getEnumType(int value) {
        for (FrameMode format : FrameMode.values()) {
            if (format.toInt() == value) {
                return format;
            }
        }
        return null;
    }

    /**
     * Returns the constructor code, so getEnumType(x.toInt()) gives back x for every constant.
     */
    public int toInt() {
        return value;
    }
}
