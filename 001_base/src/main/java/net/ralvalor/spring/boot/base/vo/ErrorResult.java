/*
 * Error response map with its code under err_code and its message under err_msg, both set at
 * construction; the XML root element is named xml.
 */
package net.ralvalor.spring.boot.base.vo;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import org.springframework.ui.ModelMap;

@JacksonXmlRootElement(localName = "xml")
public class ErrorResult extends ModelMap {

  public ErrorResult(String code, String msg) {
    super();
    setCode(code);
    setMsg(msg);
  }

  /**
   * Each setter overwrites its key and returns this for chaining.
   */
  public ErrorResult setCode(String code) {
    addAttribute("err_code", code);
    return this;
  }

  public ErrorResult setMsg(String msg) {
    addAttribute("err_msg", msg);
    return this;
  }

}
