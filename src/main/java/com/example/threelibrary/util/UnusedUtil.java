/*
 * Declares an abstract class with no members, so nothing here runs.
 */
package com.example.threelibrary.util;

public abstract class UnusedUtil {
}
