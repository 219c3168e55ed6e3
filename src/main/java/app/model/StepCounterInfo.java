/*
 * Plain mutable holder pairing a step count with its date string.
 */
package app.model;

public class StepCounterInfo {
    public int stepCount;
    public String walkDate;
}
