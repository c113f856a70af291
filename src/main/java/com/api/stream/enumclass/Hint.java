/*
 * Defines the fixed set of palm-capture prompts, each pairing an integer code with a Chinese and
 * an English message. Callers turn a numeric code into a constant with fromValue and then read
 * either text through the getters. getValue returns the same code back. Several codes share
 * identical messages, so the text alone does not identify the constant.
 */
package com.api.stream.enumclass;

/**
 * Codes run from -1 to 30 with no constant for 5, followed by three larger codes; MANUALSTOP and
 * TIMEOUT are 1 << 14 = 16384 and 1 << 15 = 32768. Every code is distinct, so a lookup by code has
 * at most one answer.
 */
public enum Hint {
    // 提示状态

    /** 提示: 未检测到手掌. */
    NO_PALM_DETECTED(-1, "未检测到手掌",  "No palm detected"),

    /** 提示: 刷掌成功. */
    PALM_SUCCESS(0, "刷掌成功",  "Brush palm successfully"),

    /** 提示: 角度过大. */
    PALM_BIG_POSE_YAW(1, "角度过大",  "Too big pose"),

    /** 提示: 请将掌心面向镜头. */
    PALM_IR_QUALITY_ERROR(2, "请将掌心面向镜头",  "Please face your palm towards the camera"),

    /** 提示: 请张开并摆正手掌. */
    PALM_IR_REGISTER_QUALITY_ERROR(3, "请张开并摆正手掌",  "Please open and straighten your palms"),

    /** 提示: 请将掌心面向镜头. */
    PALM_IR_LIVENESS_ERROR(4, "请将掌心面向镜头",  "Please face your palm towards the camera"),

    /** 提示: IR图像过暗. */
    PALM_IR_DARKNESS(6, "手掌稍微靠近点",  "Please palm slightly closer"),

    /** 提示: IR图像过亮. */
    PALM_IR_OVER_EXPOSE(7, "手掌稍微远离点",  "Please keep your palms slightly away"),

    /** 提示: RGB图像过暗. */
    PALM_RGB_DARKNESS(8, "手掌稍微靠近点",  "Please palm slightly closer"),

    /** 提示: RGB图像过亮. */
    PALM_RGB_OVER_EXPOSE(9, "手掌稍微远离点",  "Please keep your palms slightly away"),

    /** 提示: IR注册图像过暗. */
    PALM_IR_REGISTER_DARKNESS(10, "手掌稍微靠近点",  "Please palm slightly closer"),

    /** 提示: IR注册图像过亮. */
    PALM_IR_REGISTER_OVER_EXPOSE(11, "手掌稍微远离点",  "Please keep your palms slightly away"),

    /** 提示: RGB注册图像过暗. */
    PALM_RGB_REGISTER_DARKNESS(12, "手掌稍微靠近点",  "Please palm slightly closer"),

    /** 提示: RGB注册图像过亮. */
    PALM_RGB_REGISTER_OVER_EXPOSE(13, "手掌稍微远离点",  "Please keep your palms slightly away"),

    /** 提示: 请将掌心面向镜头. */
    PALM_RGB_LIVENESS_COLOR_GRAY_ERROR(14, "请将掌心面向镜头",  "Please face your palm towards the camera"),

    /** 提示: IR识别可靠性不合格. */
    PALM_IR_RELIABILITY_ERROR(15, "请确保手掌清晰无异常",  "Please ensure that your palms are clear and free from any abnormalities"),

    /** 提示: RGB识别可靠性不合格. */
    PALM_RGB_RELIABILITY_ERROR(16, "请确保手掌清晰无异常",  "Please ensure that your palms are clear and free from any abnormalities"),

    /** 提示: IR注册可靠性不合格. */
    PALM_IR_REGISTER_RELIABILITY_ERROR(17, "请确保手掌清晰无异常",  "Please ensure that your palms are clear and free from any abnormalities"),

    /** 提示: RGB注册可靠性不合格. */
    PALM_RGB_REGISTER_RELIABILITY_ERROR(18, "请确保手掌清晰无异常",  "Please ensure that your palms are clear and free from any abnormalities"),

    /** 提示: 固件传入ROI内Ir图像过暗. */
    PALM_IR_AE_DARKNESS(19, "固件传入ROI内Ir图像过暗",  "The Ir image in the firmware input ROI is too dark"),

    /** 提示: 固件传入ROI内Ir过曝. */
    PALM_IR_AE_OVER_EXPOSE(20, "固件传入ROI内Ir过曝",  "Ir overexposure in firmware input ROI"),

    /** 提示: 固件传入ROI内Rgb图像过暗. */
    PALM_RGB_AE_DARKNESS(21, "固件传入ROI内Rgb图像过暗",  "The Rgb image in the firmware input ROI is too dark"),

    /** 提示: 固件传入ROI内Rgb过曝. */
    PALM_RGB_AE_OVER_EXPOSE(22, "固件传入ROI内Rgb过曝",  "Rgb overexposure in firmware input ROI"),

    /** 提示: 手掌请位于画面中心. */
    PALM_UNEXPECTED_CENTER_BOX_POS(23, "手掌请位于画面中心",  "Please place your palm in the center of the screen"),

    /** 提示: 环境异常. */
    PALM_ILLEGAL_ENV(24, "",  ""),

    /** 提示: 手掌请保持静止. */
    PALM_IS_MOVING(25, "手掌请保持静止",  "Please keep your palm still"),

    /** 提示: 灯光异常. */
    PALM_INVALID_LIGHT_STATUS(26, "", ""),

    /** 提示: 请张开并摆正手掌. */
    PALM_RGB_QUALITY_ERROR(27, "请张开并摆正手掌",  "Please open and straighten your palm"),

    /** 提示: 空提示. */
    PALM_DEFAULT(28, "",  ""),

    /** 提示: 手机RGB注册质量不合格. */
    PALM_RGB_PHONE_REGISTER_QUALITY_ERROR(29, "手机RGB注册质量不合格",  "The RGB registration quality of the mobile phone is not qualified"),

    /** 提示: 手机RGB注册可靠性不合格. */
    PALM_RGB_PHONE_REGISTER_RELIABILITY_ERROR(30, "手机RGB注册可靠性不合格",  "The RGB registration reliability of the mobile phone is not qualified"),


    /** 提示: 手动停止. */
    MANUALSTOP(1 << 14, "手动停止",  "Manually stopped"),

    /** 提示: 抓拍超时. */
    TIMEOUT(1 << 15, "抓拍超时",  "Capture timeout"),

    /** 提示: 初始化中. */
    INITIALIZING(34952, "初始化中",  "Initializing");

    /**
     * Numeric code that fromValue matches against and that getValue exposes.
     */
    private final int key;

    /**
     * Chinese prompt text, identical for several constants; for example codes 6, 8, 10 and 12 all
     * carry the same message.
     */
    private final String chineseDescription;

    /**
     * English counterpart of chineseDescription, given in the same position in every constant.
     */
    private final String description;

    Hint(int key, String chineseDescription, String description) {
        this.key = key;
        this.chineseDescription = chineseDescription;
        this.description = description;
    }

    // Looks up the Hint with the given integer value
    public static Hint fromValue(int value) {
        // Linear scan over values(), which builds a fresh array on each call; with 34 constants
        // the cost stays small. For example fromValue(16384) returns MANUALSTOP.
        for (Hint item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Reached for any code not declared, such as 5 or 31, so callers holding raw codes must
        // catch IllegalArgumentException or check the code first.
        throw new IllegalArgumentException("No matching enum for value: " + value);
    }

    public String getChineseDescription() {
        return chineseDescription;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return key;
    }
}
