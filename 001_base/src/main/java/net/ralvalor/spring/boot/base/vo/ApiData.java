/*
 * Holds string-keyed values that are filled through chained putObject calls and serialised whole
 * to JSON or XML by the shared utilities.
 */
package net.ralvalor.spring.boot.base.vo;

import java.util.HashMap;

import net.ralvalor.spring.boot.base.util.JsonUtils;
import net.ralvalor.spring.boot.base.util.XmlUtils;

public class ApiData extends HashMap<String, Object> {

  public ApiData() {
    super();
  }

  public ApiData putObject(String key, Object value) {
    put(key, value);
    return this;
  }

  @SuppressWarnings("unchecked")
  public <T> T getObject(String key) {
    // The cast is erased, so a wrong type shows up as ClassCastException at the caller.
    return (T) get(key);
  }

  public String toJson() {
    return JsonUtils.toJson(this, false);
  }

  public String toXml() {
    return XmlUtils.toXml(this);
  }
}
