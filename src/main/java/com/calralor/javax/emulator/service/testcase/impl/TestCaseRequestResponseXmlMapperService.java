/*
 * Writes request values into an XML response. The response is converted to a JSONObject with
 * org.json's XML, each key path is walked the same way as in the JSON object mapper, and the
 * result is converted back to XML. The extra step covers a field whose text is itself an XML
 * document. There, the remaining segments are applied inside that document by a recursive call,
 * and the rewritten document is stored back as a string.
 */
package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class TestCaseRequestResponseXmlMapperService extends TestCaseRequestResponseAbstractMapperService {

    private static final Logger log = LoggerFactory.getLogger(TestCaseRequestResponseXmlMapperService.class);

    @Override
    public DataType dataType() {
        return DataType.XML;
    }

    @Override
    protected String enrichResponseFromRequest(Map<List<String>, Object> pathValues, String response) {
        JSONObject jsonObject = XML.toJSONObject(response);

        pathValues.forEach((key, value) -> doEnrich(key, jsonObject, value));

        return XML.toString(jsonObject);
    }

    /**
     * Returns the root object it was given, so the recursive call can hand the edited inner
     * document back for serialising.
     */
    private JSONObject doEnrich(List<String> paths, JSONObject jsonObject, Object value) {
        JSONObject recursiveJsonObject = jsonObject;
        int arrayElement = 0;
        int pathLength = paths.size();

        for (int i = 0; i < pathLength; i++) {
            String path = paths.get(i);

            if (path.contains("[")) {

                final Pattern pattern = Pattern.compile("([A-Za-z]+)\\[([0-9]+)\\]");
                final Matcher matcher = pattern.matcher(path);
                if (matcher.matches()) {
                    path = matcher.group(1);
                    arrayElement = Integer.parseInt(matcher.group(2));
                }
            }

            Object object = recursiveJsonObject.get(path);

            if (object instanceof JSONObject && i < pathLength - 1) {
                recursiveJsonObject = (JSONObject) object;
            }

            if (object instanceof JSONArray jsonArray && i < pathLength - 1) {
                recursiveJsonObject = (JSONObject) jsonArray.get(arrayElement);
            }

            // A string value holding XML is parsed and the rest of the path is applied inside it
            if (object instanceof String string && string.startsWith("<")) {
                JSONObject innerJsonObject = XML.toJSONObject(string);
                // Example: for the path [envelope, body, amount] where body holds
                // "<amount>1</amount>", body is parsed to {amount: 1}. The sub-path [amount] is
                // enriched inside it, and body is replaced by the re-serialised string. The break
                // stops the outer walk because the rest of the path has already been used.
                int nextElement = i + 1;
                if (nextElement < pathLength) {
                    String innerPath = paths.get(nextElement);
                    if (innerJsonObject.get(innerPath) != null) {
                        List<String> innerPaths = new ArrayList<>();
                        for (int j = 0; j < pathLength - nextElement; j++) {
                            innerPaths.add(j, paths.get(nextElement + j));
                        }
                        JSONObject resultInnerJsonObject = doEnrich(innerPaths, innerJsonObject, value);
                        String resultString = XML.toString(resultInnerJsonObject);
                        recursiveJsonObject.put(path, resultString);
                        break;
                    }
                }
            }

            // Also reached when the embedded-XML text is itself the last segment, in which case
            // the whole string is replaced by the value.
            if (i == paths.size() - 1) {
                if (object instanceof JSONArray jsonArray && !path.equals(paths.get(i))) {
                    jsonArray.put(arrayElement, value);
                } else {
                    recursiveJsonObject.put(path, value);
                }
            }
        }

        return jsonObject;
    }
}
