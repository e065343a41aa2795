// Stand-in for the version-check library (com.allenliu.versionchecklib), which no registry here
// serves: the request headers that RequestVersionBuilder sends with the version request.
package com.allenliu.versionchecklib.core.http;

import java.util.TreeMap;

/**
 * Header name to value; each value is sent as its toString().
 */
public class HttpHeaders extends TreeMap<String, Object> {
}
