/*
 * Fluent builder that collects key-value pairs into a HashMap. build returns the same backing map,
 * not a copy, so put calls made after build still change the map already handed out.
 */
package cn.melrario.redcloud.common.util;

import java.util.HashMap;
import java.util.Map;

public class ParamBuilder {
    private Map<String, Object> param = new HashMap<String, Object>();

    public ParamBuilder put(String key , Object value) {
        param.put(key, value);
        return this;
    }
    
    public Map<String, Object> build() {
        return this.param;
    }

}
