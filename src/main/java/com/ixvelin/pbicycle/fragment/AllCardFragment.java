/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.ixvelin.pbicycle.fragment;

public class AllCardFragment {
}
