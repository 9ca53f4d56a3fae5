package com.calralor.javax.emulator.service.testcase.impl;

import com.calralor.javax.emulator.constant.DataType;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class TestCaseRequestResponseJsonArrayMapperService extends TestCaseRequestResponseAbstractMapperService {

    @Override
    public DataType dataType() {
        return DataType.JSON_ARRAY;
    }

    @Override
    protected String enrichResponseFromRequest(Map<List<String>, Object> pathValues, String response) {
        // The response must be JSON array text, otherwise the JSONArray constructor throws
        // JSONException.
        JSONArray jsonArray = new JSONArray(response);

        // All rules change the same array in place, so a later rule sees what earlier rules wrote.
        pathValues.forEach((key, value) -> doEnrich(key, jsonArray, value));
        return jsonArray.toString();
    }

    /**
     * Walks the path from the root array. Segments containing "[" select array elements by index,
     * from the named array field when the current value is an object, and plain segments read
     * fields of the current object. The last plain segment is written into the last object
     * reached, and a last array segment replaces the element its last index selects, so only
     * existing structure is changed.
     */
    private void doEnrich(List<String> paths, JSONArray jsonArray, Object value) {
        JSONArray recursiveJSONArray = jsonArray;
        JSONObject recursiveJsonObject = null;
        Object object = null;

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);

            if (path.contains("[")) {
                if (object instanceof JSONObject jsonObject) {
                    recursiveJSONArray = jsonObject.getJSONArray(path.substring(0, path.indexOf('[')));
                }

                final Pattern pattern = Pattern.compile("[(0-9+)]+");
                final Matcher matcher = pattern.matcher(path);
                while (matcher.find()) {
                    String stringElement = matcher.group();
                    int element = Integer.parseInt(stringElement);
                    // JSONArray.get throws JSONException for an index outside the array.
                    object = recursiveJSONArray.get(element);
                    if (i == paths.size() - 1 && path.indexOf('[', matcher.end()) < 0) {
                        recursiveJSONArray.put(element, value);
                    }
                    if (object instanceof JSONArray) {
                        recursiveJSONArray = (JSONArray) object;
                    }
                }
            } else {
                // Descends only when the value selected so far is an object; otherwise the current
                // object stays the same.
                if (object instanceof JSONObject) {
                    recursiveJsonObject = (JSONObject) object;
                    object = recursiveJsonObject.get(path);
                }
                if (i == paths.size() - 1) {
                    recursiveJsonObject.put(path, value);
                }
            }
        }
    }
}
