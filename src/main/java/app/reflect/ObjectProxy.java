/*
 * Static pass-throughs: both wrap methods hand their arguments unchanged to ProxyFactory, and
 * createEmpty calls BaseProxy.createEmpty, returning whatever those produce.
 */
package app.reflect;

import app.result.ProxyResult;
import app.target.ProxyTarget;

public abstract class ObjectProxy extends BaseProxy {

    public static ProxyResult wrapWithHandler(ProxyTarget target, Object obj, ProxyResult result) {
        return ProxyFactory.wrapWithHandler(target, obj, result);
    }

    public static ProxyResult wrapDefault(ProxyResult result) {
        return ProxyFactory.wrapDefault(result);
    }

    public static Object createEmpty() {
        return BaseProxy.createEmpty();
    }
}
