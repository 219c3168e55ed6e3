/*
 * Declares an empty public class with no fields or methods.
 */
package app.ble.model;

public class RentCmdDataSG {
}
