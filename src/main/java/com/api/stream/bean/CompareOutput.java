/*
 * Result of comparing two feature pairs: a status code plus separate IR and RGB scores, with a
 * logging toString.
 */
package com.api.stream.bean;

public class CompareOutput {
    public int result;
    public float irScore;
    public float rgbScore;

    @Override
    public String toString() {
        return "CompareOutput{" +
                "result=" + result +
                ", irScore=" + irScore +
                ", rgbScore=" + rgbScore +
                '}';
    }
}
