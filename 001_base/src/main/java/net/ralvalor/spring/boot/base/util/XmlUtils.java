/*
 * Serializes any object to indented XML with Jackson's XmlMapper, naming the root element "xml"
 * whatever the class. A new mapper is built per call, and serialization failures are rethrown
 * unchecked.
 */
package net.ralvalor.spring.boot.base.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

public class XmlUtils {

    public static String toXml(Object obj) {
        XmlMapper xmlMapper = new XmlMapper();
        ObjectWriter objectWriter = xmlMapper.writer().withDefaultPrettyPrinter().withRootName("xml");
        try {
            return objectWriter.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

}
