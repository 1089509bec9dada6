// Stand-in for the relocated fastjson (cn.melrario.openx.adapter.com.alibaba.fastjson): only the three
// static methods the app calls, each handing on to com.alibaba.fastjson.JSON (fastjson 1.2.83).
package cn.melrario.openx.adapter.com.alibaba.fastjson;

import java.util.List;

public abstract class JSON {

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(text, clazz);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseArray(text, clazz);
    }
}
