package net.ralvalor.spring.boot.base.vo;

import net.ralvalor.spring.boot.base.util.XmlUtils;

/**
 * Base class of value objects that render themselves as XML under an "xml" root.
 */
public class XmlModel {

  /**
   * Serializes the runtime subclass, so its own properties become the child elements.
   */
  public String toXml() {
    return XmlUtils.toXml(this);
  }
}
