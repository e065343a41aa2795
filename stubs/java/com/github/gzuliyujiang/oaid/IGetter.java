// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid), which no registry serves here:
// the answer to a request for the device's advertising id (OAID).
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
