/*
 * Classifies a USB device by looking up its product ID in four tables, which split RGB from
 * IR/Depth cameras and structured-light from TOF products. One lazily created instance fills all
 * four tables in its constructor. After that, queryDeviceType and queryProductType only read the
 * tables, answering RGB versus IR and structured-light versus TOF. A static helper pairs specific
 * RGB and IR product IDs, and nested enums list device codes and product families.
 */
package com.api.stream.manager;

import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;

public final class UsbMapTable {
    /**
     * RGB相机产品Id Map
     * key: 产品id
     * value: sensor型号
     */
    private Map<Integer, String> mStructLightRGBMap;
    /**
     * Maps TOF RGB product IDs to sensor model; for these IDs queryProductType reports TOF and
     * queryDeviceType reports RGB.
     */
    private Map<Integer, String> mTofRGBMap;
    /**
     * IR/Depth 相机产品Id Map
     * key: 产品id
     * value: 设备类型
     */
    private Map<Integer, String> mStructLightIRMap;
    private Map<Integer, String> mTofIRMap;

    /**
     * Shared instance; null until the first getInstance call.
     */
    public static UsbMapTable mUsbMapTableInstance;

    /**
     * Every map must be filled here, since both query methods read all four maps without null
     * checks; the init calls set separate fields, so their order does not matter.
     */
    private UsbMapTable() {
        initStructLightIRMap();
        initRgbMap();
        initTofIRMap();
    }

    /**
     * Taking the lock on every call keeps this method from building a second instance when threads
     * race on the first call.
     */
    public static UsbMapTable getInstance() {
        synchronized (UsbMapTable.class) {
            if (mUsbMapTableInstance == null) {
                mUsbMapTableInstance = new UsbMapTable();
            }
        }
        return mUsbMapTableInstance;
    }

    private void initRgbMap() {
        mStructLightRGBMap = new HashMap<>(4);
        mTofRGBMap = new HashMap<>(4);
        mStructLightRGBMap.put(16, "AR0230");
        mTofRGBMap.put(32, "HM2131");
        mTofRGBMap.put(48, "OV9712");
        mTofRGBMap.put(64, "SC2310");
    }

    private void initStructLightIRMap() {
        mStructLightIRMap = new HashMap<>(16);

        mStructLightIRMap.put(4865, "Aurora 300i");
        mStructLightIRMap.put(5377, "Aurora 500i");
        mStructLightIRMap.put(4864, "Aurora 300");
        mStructLightIRMap.put(5376, "Aurora 500");
        mStructLightIRMap.put(5378, "Aurora 500f");
        mStructLightIRMap.put(6400, "Aurora 900");
        mStructLightIRMap.put(6416, "Aurora 910");
        mStructLightIRMap.put(2848, "Aurora UNDEFINE");

        mStructLightIRMap.put(12544, "HP V1");
        mStructLightIRMap.put(12545, "HP V2");
        mStructLightIRMap.put(12546, "HP V3");

        mStructLightIRMap.put(25092, "Veinshine01");
        mStructLightIRMap.put(25093, "Veinshine02");
        mStructLightIRMap.put(4105, "Veinshine01 vs");
        mStructLightIRMap.put(12592, "Veinshine01 vs_");
        mStructLightIRMap.put(8201, "Veinshine02 vs");

    }

    private void initTofIRMap() {
        mTofIRMap = new HashMap<>(4);

        mTofIRMap.put(8705, "Stellar 200i");
        mTofIRMap.put(8704, "Stellar 200");
        mTofIRMap.put(9216, "Stellar 400");
        mTofIRMap.put(9248, "Stellar 420");
    }

    /**
     * 判断RGB设备 和 IR/Depth 设备是否属于同一设备
     *
     * @param productType 目前仅支持判断结构光或者TOF设备
     * @param rgb         一个设备的productId
     * @param ir          另一个设备的productId
     * @return 是否匹配
     */
    @Deprecated
    public static boolean isMatchSameDeviceType(ProductType productType, int rgb, int ir) {
        // The pair matches in either argument order, so (4864, 16) returns true just as (16, 4864)
        // does.
        if (productType == ProductType.STRUCTURED_LIGHT) {
            return (rgb == 16 && ir == 4864) || rgb == 4864 && ir == 16;
        } else if (productType == ProductType.TOF) {
            // One RGB ID can pair with several IR IDs: 64 matches both 9216 and 9248, so (64,
            // 9248) and (9248, 64) both return true.
            return (rgb == 48 && ir == 8704) ||
                    (rgb == 64 && ir == 9216) ||
                    (rgb == 64 && ir == 9248) ||
                    (rgb == 8704 && ir == 48) ||
                    (rgb == 9216 && ir == 64) ||
                    (rgb == 9248 && ir == 64);
        }
        return false;
    }

    public UsbType queryDeviceType(UsbDevice device) {
        UsbType usbType = UsbType.UNDEFINE;
        int productId = device.getProductId();
        // IR maps are checked first, so an ID found in both an IR and an RGB map would count as
        // IR; an ID in no map leaves UNDEFINE. Example: 8704 is a TOF IR key, giving IR.
        if (mStructLightIRMap.containsKey(productId) || mTofIRMap.containsKey(productId)) {
            usbType = UsbType.IR;
        } else if (mTofRGBMap.containsKey(productId) || mStructLightRGBMap.containsKey(productId)) {
            usbType = UsbType.RGB;
        }
        return usbType;
    }

    public ProductType queryProductType(UsbDevice device) {
        ProductType type = ProductType.UNDEFINE;
        int productId = device.getProductId();
        // Structured-light maps are checked before TOF maps; product ID 32 appears only in the TOF
        // RGB map, so the result is TOF.
        if (mStructLightIRMap.containsKey(productId) || mStructLightRGBMap.containsKey(productId)) {
            type = ProductType.STRUCTURED_LIGHT;
        } else if (mTofIRMap.containsKey(productId) || mTofRGBMap.containsKey(productId)) {
            type = ProductType.TOF;
        }
        return type;
    }


    /**
     * Device codes with display names; several codes, such as 12544 and 8704, equal IR/Depth map
     * keys, but the query methods read only the maps.
     */
    public enum DeviceType {
        Unspecified(0, "未知类型"),
        kHpV1(12544, "HPV1"),
        kHpV2(12545, "HPV2"),
        kHpV3(12546, "HPV3"),
        kVeinshine01(25092, "Veinshine01"),
        kVeinshine02(25093, "Veinshine02"),
        kVeinshine01_vs(4105, "Veinshine01_vs"),
        kVeinshine01_vs_(12592, "Veinshine01_vs_"),
        kVeinshine02_vs(8201, "Veinshine02_vs"),
        kAurora300(4864, "Aurora300"),
        kAurora500(5376, "Aurora500"),
        kAurora700(5888, "Aurora700"),
        kAurora710(5904, "Aurora710"),
        kAurora900(6400, "Aurora900"),
        kAurora910(6416, "Aurora910"),
        kStellar200(8704, "Stellar200"),
        kStellar400(9216, "Stellar400"),
        kStellar420(9248, "Stellar420"),
        kIceberg(4091, "Iceberg"),
        kStof(4092, "Stof");
        public int code;
        private String name;

        DeviceType(int code, String name) {
            this.code = code;
            this.name = name;
        }
    }

    public enum ProductType {
        STRUCTURED_LIGHT,
        TOF,
        UNDEFINE
    }


}
