/*
 * Response map whose XML root element is named xml; entries are chained in with putObject or
 * copied from an ApiData, then written as JSON.
 */
package net.ralvalor.spring.boot.base.vo;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.HashMap;

import net.ralvalor.spring.boot.base.util.JsonUtils;

@JacksonXmlRootElement(localName = "xml")
public class ApiResult extends HashMap<String, Object> {

  public ApiResult() {
    super();
  }

  public ApiResult putObject(String key, Object value) {
    put(key, value);
    return this;
  }

  @SuppressWarnings("unchecked")
  public <T> T getObject(String key) {
    return (T) get(key);
  }

  public ApiResult addData(ApiData data) {
    // An ApiData key that is already present here replaces the existing value.
    putAll(data);
    return this;
  }

  public String toJson() {
    return JsonUtils.toJson(this, false);
  }
}
