/*
 * An empty abstract base type with no fields or methods.
 */
package com.example.threelibrary;

public abstract class AbstractHolder {

}
