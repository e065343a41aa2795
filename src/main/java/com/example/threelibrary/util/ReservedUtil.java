/*
 * Declares an abstract class with no members and no state or behavior.
 */
package com.example.threelibrary.util;

public abstract class ReservedUtil {
}
