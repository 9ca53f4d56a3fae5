package com.calralor.javax.emulator.util;

/**
 * Данный класс содержит методы обработки тестовых случаев.
 */
public class TestCaseWrapper {

  /**
   * Метод обрамляет переданный тестовый случай по шаблону.
   *
   * @param testCaseValue - тестовый случай.
   * @return - обрамленный по шаблону тестовый случай.
   */
  public static String wrapTestCaseValue(String testCaseValue) {

    String start = "static Boolean check(Map<String, Map<String, Object>> valueMaps) {\n" +
        "Map<String, Object> header = valueMaps.get(\"header\");\n" +
        "Map<String, Object> body = valueMaps.get(\"body\");\n" +
        "Map<String, Object> query = valueMaps.get(\"query\");\n" +
        "Map<String, Object> path = valueMaps.get(\"path\");\n" +
    "    return ";
    String end = " \n}";
    return start + testCaseValue + end;
  }
}
