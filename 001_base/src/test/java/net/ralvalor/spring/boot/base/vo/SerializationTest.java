/*
 * Checks the exact JSON and XML text that value objects produce for small sample data.
 */
package net.ralvalor.spring.boot.base.vo;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

class SerializationTest {

  @Test
  void valueObjectsRenderAsJsonAndXml() {
    assertThat(new ApiData().putObject("a", 1).toJson()).isEqualTo("{\"a\":1}");
    // ApiResult.addData puts the entries of the ApiData at the top level of the JSON, with no
    // wrapping field.
    assertThat(new ApiResult().addData(new ApiData().putObject("b", "x")).toJson()).isEqualTo("{\"b\":\"x\"}");

    TaskVo task = new TaskVo();
    task.setId("t1");
    task.setList(true);
    // Whitespace is stripped before comparing, and the TaskVo fields appear as child elements
    // under the "xml" root.
    assertThat(task.toXml().replaceAll("\\s", "")).isEqualTo("<xml><id>t1</id><list>true</list></xml>");
  }
}
