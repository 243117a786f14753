/*
 * Common base for requests; holds a public params map, initially null.
 */
package app.request2;

import java.util.Map;

/**
 * すべてのリクエストクラスのスーパークラスです。
 */
public abstract class BaseRequest {
    public Map<String, Object> params = null;
}
