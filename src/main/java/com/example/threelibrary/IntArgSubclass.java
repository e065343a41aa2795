/*
 * Subclass of TtsHttpServer whose constructor only forwards the port.
 */
package com.example.threelibrary;

public class IntArgSubclass extends  TtsHttpServer  {

    public IntArgSubclass(int port) {
        super(port);
    }
}
