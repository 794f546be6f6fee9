/*
 * Wraps one parsed answer; getMap is an unchecked cast that throws when the answer is not a Map.
 */
package com.seltetor.sdk;

import java.util.Map;

public class ModelResult {
    private final Object obj;

    public ModelResult(Object obj) { this.obj = obj; }

    public Object getObj() { return obj; }

    @SuppressWarnings("rawtypes")
    public Map getMap() { return (Map) obj; }
}
