/*
 * Maps the native threshold configuration choices onto fixed Java instances. Each instance carries
 * a name and an int, three of them from native getters. swigToEnum turns an int back into an
 * instance, first by direct index and then by a scan. NumThresholdConfigs has no native value and
 * is numbered one past the constant declared before it.
 */
package com.intel.realsenseid.api;

public final class ThresholdsConfigEnum {
  public final static ThresholdsConfigEnum ThresoldConfig_pNM_gNM = new ThresholdsConfigEnum("ThresoldConfig_pNM_gNM", SwigWrapperJNI.ThresoldConfig_pNM_gNM_get());
  public final static ThresholdsConfigEnum ThresoldConfig_pM_gNM = new ThresholdsConfigEnum("ThresoldConfig_pM_gNM", SwigWrapperJNI.ThresoldConfig_pM_gNM_get());
  public final static ThresholdsConfigEnum ThresoldConfig_pM_gM = new ThresholdsConfigEnum("ThresoldConfig_pM_gM", SwigWrapperJNI.ThresoldConfig_pM_gM_get());
  /**
   * Its value is ThresoldConfig_pM_gM's value plus one, through swigNext.
   */
  public final static ThresholdsConfigEnum NumThresholdConfigs = new ThresholdsConfigEnum("NumThresholdConfigs");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ThresholdsConfigEnum swigToEnum(int swigValue) {
    // For instance, when value 2 sits at index 2, the array lookup answers at once and the scan is
    // skipped.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // No instance matches, which covers negative ints and gaps in the native numbering.
    throw new IllegalArgumentException("No enum " + ThresholdsConfigEnum.class + " with value " + swigValue);
  }

  private ThresholdsConfigEnum(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private ThresholdsConfigEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // The counter follows the explicit value, so the next automatic instance continues from here.
    swigNext = swigValue+1;
  }

  private ThresholdsConfigEnum(String swigName, ThresholdsConfigEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Its order must match the declarations for the index shortcut in swigToEnum to hit.
   */
  private static ThresholdsConfigEnum[] swigValues = { ThresoldConfig_pNM_gNM, ThresoldConfig_pM_gNM, ThresoldConfig_pM_gM, NumThresholdConfigs };
  /**
   * Runs after the instances are built, so this assignment only resets a counter they have already
   * used.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
