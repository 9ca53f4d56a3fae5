/*
 * Writes request values into a JSON object response. Each key path from the base class is walked
 * from the root object, descending into nested objects and into array elements picked by an index
 * segment such as items[1], and the value is put at the last segment. Every earlier segment must
 * already exist, since JSONObject.get throws for a missing key.
 */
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
public class TestCaseRequestResponseJsonObjectMapperService extends TestCaseRequestResponseAbstractMapperService {

    @Override
    public DataType dataType() {
        return DataType.JSON_OBJECT;
    }

    @Override
    protected String enrichResponseFromRequest(Map<List<String>, Object> pathValues, String response) {
        JSONObject jsonObject = new JSONObject(response);

        pathValues.forEach((key, value) -> doEnrich(key, jsonObject, value));

        return jsonObject.toString();
    }

    private void doEnrich(List<String> paths, JSONObject jsonObject, Object value) {
        JSONObject recursiveJsonObject = jsonObject;
        int arrayElement = 0;
        int pathLength = paths.size();

        for (int i = 0; i < pathLength; i++) {
            String path = paths.get(i);

            // A segment of letters followed by [digits], e.g. items[1], becomes the field name
            // items and index 1. The index stays set for later segments, so an array reached by a
            // plain segment uses the last index seen, or 0.
            if (path.contains("[")) {

                final Pattern pattern = Pattern.compile("([A-Za-z]+)\\[([0-9]+)]");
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

            // An indexed last segment that names an array replaces that element; otherwise the
            // value is put as a field of the current object, replacing any old value.
            if (i == paths.size() - 1) {
                if (object instanceof JSONArray jsonArray && !path.equals(paths.get(i))) {
                    jsonArray.put(arrayElement, value);
                } else {
                    recursiveJsonObject.put(path, value);
                }
            }
        }
    }
}
