package com.example.threelibrary;

/**
 * Adds no members, so all behavior comes from the superclass.
 */
public class GlideCache extends y1.a_2 {

}
