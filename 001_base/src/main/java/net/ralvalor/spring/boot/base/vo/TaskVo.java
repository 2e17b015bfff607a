/*
 * Task data on top of XmlModel: an id and a flag marking a list.
 */
package net.ralvalor.spring.boot.base.vo;

public class TaskVo extends XmlModel {

  public static final String LIST_KEY = "list";

  private boolean isList;

  private String id;

  public boolean isList() {
    return isList;
  }

  /**
   * The isList and setList pair exposes the flag as the bean property list.
   */
  public void setList(boolean list) {
    isList = list;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
