/*
 * Serializes any object to a JSON string with Jackson, building the mapper inside each call so no
 * mapper or writer is shared between calls.
 */
package net.ralvalor.spring.boot.base.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

public class JsonUtils {

    public static String toJson(Object obj, boolean pretty) {
        // A fresh ObjectMapper carries only Jackson's default settings, so mapper configuration
        // made elsewhere in the program does not affect this output.
        ObjectMapper objectMapper = new ObjectMapper();
        // The flag turns pretty printing on; failures are rethrown unchecked.
        ObjectWriter objectWriter = pretty ? objectMapper.writerWithDefaultPrettyPrinter() : objectMapper.writer();
        try {
            return objectWriter.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

}
