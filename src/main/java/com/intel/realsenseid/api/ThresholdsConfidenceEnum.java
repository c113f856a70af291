/*
 * Builds an enumeration as a final class with fixed instances. Each constant pairs its name with
 * an int, three of them read from native getters. swigToEnum maps an int back to its constant, and
 * toString gives the name. Constants are built in declaration order, and swigNext carries the
 * value after the last explicit one.
 */
package com.intel.realsenseid.api;

public final class ThresholdsConfidenceEnum {
  public final static ThresholdsConfidenceEnum ThresholdsConfidenceLevel_High = new ThresholdsConfidenceEnum("ThresholdsConfidenceLevel_High", SwigWrapperJNI.ThresholdsConfidenceLevel_High_get());
  public final static ThresholdsConfidenceEnum ThresholdsConfidenceLevel_Medium = new ThresholdsConfidenceEnum("ThresholdsConfidenceLevel_Medium", SwigWrapperJNI.ThresholdsConfidenceLevel_Medium_get());
  public final static ThresholdsConfidenceEnum ThresholdsConfidenceLevel_Low = new ThresholdsConfidenceEnum("ThresholdsConfidenceLevel_Low", SwigWrapperJNI.ThresholdsConfidenceLevel_Low_get());
  /**
   * Has no native value, so it takes swigNext, which Low's constructor set to Low's value plus
   * one.
   */
  public final static ThresholdsConfidenceEnum NumThresholdsConfidenceLevels = new ThresholdsConfidenceEnum("NumThresholdsConfidenceLevels");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static ThresholdsConfidenceEnum swigToEnum(int swigValue) {
    // Fast path for dense values: if value 1 sits at index 1, swigValues[1] is returned without
    // scanning; otherwise the loop below searches every entry.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached for negative ints or any int no constant carries.
    throw new IllegalArgumentException("No enum " + ThresholdsConfidenceEnum.class + " with value " + swigValue);
  }

  private ThresholdsConfidenceEnum(String swigName) {
    this.swigName = swigName;
    // Takes the running counter and advances it, so consecutive automatic constants get
    // consecutive ints.
    this.swigValue = swigNext++;
  }

  private ThresholdsConfidenceEnum(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    // Makes an automatic constant declared next follow this value.
    swigNext = swigValue+1;
  }

  private ThresholdsConfidenceEnum(String swigName, ThresholdsConfidenceEnum swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Listed in declaration order, which the direct-index check in swigToEnum depends on when the
   * values run 0, 1, 2, 3.
   */
  private static ThresholdsConfidenceEnum[] swigValues = { ThresholdsConfidenceLevel_High, ThresholdsConfidenceLevel_Medium, ThresholdsConfidenceLevel_Low, NumThresholdsConfidenceLevels };
  /**
   * Static initialisers run in textual order, so this reset to 0 happens after the constants above
   * have already used the counter.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
