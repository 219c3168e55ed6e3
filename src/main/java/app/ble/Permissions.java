/*
 * Three package-private outcomes of a permission lookup: granted, denied or not found.
 */
package app.ble;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
