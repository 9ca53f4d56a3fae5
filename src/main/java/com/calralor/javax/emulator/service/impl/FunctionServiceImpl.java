/*
 * Expands func.name(args) placeholders in response bodies into generated values, and builds such
 * placeholder strings from typed arguments. replaceFuncs finds each placeholder with
 * FunctionConstants.FUNC_PATTERN, splits and cleans its arguments, and dispatches by name through
 * functionMap to one generator method. Every generator signals bad input by returning an empty
 * string, which makes replaceFuncs keep the placeholder text as it was. The build methods produce
 * the same textual syntax that replaceFuncs parses, quoting arguments that replaceFuncs later
 * strips of quotes. All random values share one static Random.
 */
package com.calralor.javax.emulator.service.impl;

import com.calralor.javax.emulator.constant.FunctionConstants;
import com.calralor.javax.emulator.constant.RecordType;
import com.calralor.javax.emulator.model.Dictionary;
import com.calralor.javax.emulator.model.DictionaryRecord;
import com.calralor.javax.emulator.service.FunctionService;
import com.calralor.javax.emulator.service.testcase.DictionaryService;
import com.calralor.javax.emulator.util.JsonUtil;
import com.calralor.javax.emulator.util.MathUtil;
import com.mifmif.common.regex.Generex;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.stream.Collector;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@RequiredArgsConstructor
@Slf4j
public class FunctionServiceImpl implements FunctionService {

    private final DictionaryService dictionaryService;
    
    /**
     * One static Random instance is shared by every generator and by all instances of this
     * service.
     */
    private static final Random RANDOM = new Random();

    /**
     * Маппа, где ключом является текстовое обозначение
     * функции, а значением метод, вызываемый по этому обозначению
     */
    private final Map<String, Function<Object[], String>> functionMap = Map.ofEntries(
            Map.entry("rand_guid", this::randGUID),
            Map.entry("rand_str", this::randStr),
            Map.entry("concat", this::concat),
            Map.entry("dict", this::getDictionaryValue),
            Map.entry("rand_int", this::randInt),
            Map.entry("rand_float", this::randFloat),
            Map.entry("choice", this::choice),
            Map.entry("now", this::now),
            Map.entry("rand_date", this::randDate),
            Map.entry("rand_datetime", this::randDateTime),
            Map.entry("repeat", this::repeat)
    );

    /**
     * Accepts null, an empty array or one argument; replaceFuncs passes a single empty string for
     * func.rand_guid(), so length 1 must be allowed. More than one argument returns empty, which
     * keeps the placeholder.
     */
    private String randGUID(Object[] args) {
        if (args != null && args.length > 1) {
            return "";
        }
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * The {min,max} quantifier is appended to the whole regex and binds to its last element, so
     * args 5, 7, [a-z] give the pattern [a-z]{5,7} and a random string of 5 to 7 letters. A bad
     * number, a regex Generex rejects, or a percent sign that breaks String.format ends in the
     * catch and an empty result.
     */
    private String randStr(Object[] args) {
        try {
            if (args.length != 3) {
                return "";
            }
            Integer minLen = Integer.valueOf(args[0].toString());
            Integer maxLen = Integer.valueOf(args[1].toString());
            String regex = args[2].toString();
            // на вход будет принимать регулярное выражение
            String regexWithMinMax = String.format(regex
                            + "{%d,%d}",
                    minLen,
                    maxLen);

            return new Generex(regexWithMinMax).random();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Joins the arguments with no separator; since replaceFuncs has already stripped quotes and
     * leading spaces, func.concat('a', 'b') yields ab.
     */
    private String concat(Object[] args) {
        return Arrays.stream(args)
                .map(Object::toString)
                .collect(Collectors.joining());
    }

    private String randInt(Object[] args) {
        if (args.length != 2) {
            return "";
        }

        try {
            int min = Integer.parseInt(args[0].toString());
            int max = Integer.parseInt(args[1].toString());

            // nextInt's upper bound is exclusive, so max is incremented to make it inclusive: args
            // 1 and 3 give 1, 2 or 3, and equal bounds give that value. min above max, or max
            // equal to Integer.MAX_VALUE wrapping to a negative bound, makes nextInt throw, which
            // returns empty.
            return String.valueOf(RANDOM.nextInt(min, ++max));
        } catch (Exception e) {
            return "";
        }
    }

    private String randFloat(Object[] args) {
        if (args.length != 2) {
            return "";
        }

        try {
            float min = Float.parseFloat(args[0].toString());
            float max = Float.parseFloat(args[1].toString());

            // The value lies in [min, max) and is printed with at most two fraction digits, using
            // the default locale's decimal separator: 1, 2 with nextFloat 0.5 gives "1.5". The
            // rounding may print max itself, e.g. "2" for 1.996.
            return new DecimalFormat("###.##")
                    .format(min + RANDOM.nextFloat() * (max - min));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks one argument uniformly and returns its text. An empty array would make nextInt(0)
     * throw with no catch here, but replaceFuncs always passes at least one element.
     */
    private String choice(Object[] args) {
        return Arrays.stream(args)
                .toList()
                .get(RANDOM.nextInt(args.length)).toString();
    }

    /**
     * Если аргументы не передали (или передали один пустой), то возвращается текущее время
     * в формате {@link FunctionConstants#DATE_TIME_FORMATTER}
     * <p>
     * Если передан один аргумент, то он считается {@link ZoneId} и время возвращается в этой зоне
     * <p>
     * В остальных случаях (или при ошибке разбора зоны) возвращается пустая строка
     */
    private String now(Object[] args) {
        if (args == null || args.length == 0 || (args.length == 1 && args[0].toString().isEmpty())) {
            return ZonedDateTime.now().format(FunctionConstants.DATE_TIME_FORMATTER);
        } else if (args.length == 1) {
            try {
                ZoneId zone = ZoneId.of(args[0].toString());
                return ZonedDateTime.now(zone).format(FunctionConstants.DATE_TIME_FORMATTER.withZone(zone));
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Both bounds must be written in FunctionConstants.DATE_FORMATTER, and the result uses the
     * same format; a parse failure or reversed bounds end in an empty result.
     */
    private String randDate(Object[] args) {
        if (args.length != 2) {
            return "";
        }
        try {
            String dateMin = args[0].toString();
            String dateMax = args[1].toString();

            // тут результат - это сконвертированный в
            // локальное время от полученного параметра даты
            return generateRandomDate(LocalDate.parse(dateMin, FunctionConstants.DATE_FORMATTER),
                    LocalDate.parse(dateMax, FunctionConstants.DATE_FORMATTER))
                    .format(FunctionConstants.DATE_FORMATTER);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike randDate, the bounds are parsed with ZonedDateTime.parse's ISO zoned format, and the
     * result is formatted in the zone of the lower bound.
     */
    private String randDateTime(Object[] args) {
        if (args.length != 2) {
            return "";
        }
        try {
            String dateMin = args[0].toString();
            String dateMax = args[1].toString();

            ZonedDateTime minDate = ZonedDateTime.parse(dateMin);
            ZonedDateTime maxDate = ZonedDateTime.parse(dateMax);

            return generateRandomDateTime(minDate,
                    maxDate)
                    .format(FunctionConstants.DATE_TIME_FORMATTER.withZone(minDate.getZone()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Both ends are inclusive: bounds three days apart give daysBetween 3 and nextLong(4), so an
     * offset of 0 to 3 days. Equal dates give nextLong(1), always 0. A max before min gives a
     * bound of zero or less, which throws and reaches the caller's catch.
     */
    private LocalDate generateRandomDate(LocalDate minDate, LocalDate maxDate) {
        long daysBetween = ChronoUnit.DAYS.between(minDate, maxDate);

        long randomDays = RANDOM.nextLong(daysBetween + 1);

        return minDate.plusDays(randomDays);
    }

    /**
     * Same inclusive scheme as generateRandomDate but at second resolution: bounds 10 seconds
     * apart add 0 to 10 seconds to minDate.
     */
    private ZonedDateTime generateRandomDateTime(ZonedDateTime minDate, ZonedDateTime maxDate) {
        long secondsBetween = ChronoUnit.SECONDS.between(minDate, maxDate);

        long randomSeconds = RANDOM.nextLong(secondsBetween + 1);

        return minDate.plusSeconds(randomSeconds);
    }

    /**
     * Takes one argument, the dictionary code. An unknown code, or a RANDOM dictionary with no
     * records, gives an empty string. RANDOM dictionaries pick a record uniformly; any other record
     * type picks by each record's percentage.
     */
    private String getDictionaryValue(Object[] args) {
        if (args == null || args.length > 1) {
            return "";
        }
        Dictionary dictionary = dictionaryService.findByCode(args[0].toString());
        if (dictionary != null) {
            if (RecordType.RANDOM.equals(dictionary.getRecordType())) {
                List<DictionaryRecord> dictionaryRecordList = dictionary.getDictionaryRecords();
                int listSize = dictionaryRecordList.size();
                return listSize == 0 ? "" : dictionaryRecordList.get(RANDOM.nextInt(0, listSize)).getValue();
            } else {
                // Non-random dictionaries pair each record with its percentage, and
                // MathUtil.getItemByPercentage chooses the record by those weights.
                List<Pair<Double, DictionaryRecord>> pairs = dictionary.getDictionaryRecords()
                        .stream()
                        .map(dictionaryRecord -> Pair.of(dictionaryRecord.getPercentage(), dictionaryRecord))
                        .toList();
                return MathUtil.getItemByPercentage(pairs).getValue();
            }
        } else {
            return "";
        }
    }

    /**
     * Expects min count, max count and the text to repeat; min above max throws and is caught
     * below, giving empty, and a negative min also gives empty.
     */
    private String repeat(Object[] args) {
        if (args == null || args.length != 3) {
            return "";
        }
        try {
            int minCount = Integer.parseInt(args[0].toString());
            int maxCount = Integer.parseInt(args[1].toString());

            if (minCount > maxCount) {
                throw new IllegalArgumentException(
                        "minCount не может быть больше maxCount"
                );
            } else if (minCount < 0) {
                return "";
            }

            // анализируем третий элемент
            // что это: json-объект целиком или часть его
            String objectForRepeat = args[2].toString();

            // Uniform count in [minCount, maxCount]: 1 and 3 give nextInt(3) + 1, so 1 to 3.
            int count = RANDOM.nextInt(maxCount - minCount + 1) + minCount;
            boolean isJsonObject = JsonUtil.isJsonObject(objectForRepeat);
            StringBuilder returnString = new StringBuilder();

            // A JSON object is wrapped in a JSON array with commas between copies, so {"a":1}
            // twice becomes [{"a":1},{"a":1}]; other text is concatenated as is. A count of zero
            // gives [] for an object but an empty string otherwise, and replaceFuncs then keeps
            // the placeholder.
            if (isJsonObject) {
                returnString.append("[");
            }

            for (int i = 0; i < count; i++) {
                returnString.append(objectForRepeat);
                if (i + 1 < count && isJsonObject) {
                    returnString.append(",");
                }
            }

            if (isJsonObject) {
                returnString.append("]");
            }

            return returnString.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Наш паттерн берет функции в двух версиях:
     * без аргументов - т.е func.rand_guid() => group(1): rand_guid => group(2): пустая строка
     * c аргументами - т.е func.rand_str(5, 7, a-zA-Z0-9) => group(1): rand_str => group(2): 5, 7, a-zA-Z0-9
     * <br>
     *
     * @param responseBody - исходная строка body
     * @return обработанную строку body с подставленными значениями функций
     */
    @Override
    @Transactional(readOnly = true)
    public String replaceFuncs(String responseBody) {
        Matcher matcher = FunctionConstants.FUNC_PATTERN.matcher(responseBody);

        // Inside the replacer, calls to matcher.group read the match currently being replaced, the
        // same one matchResult holds.
        String body = matcher.replaceAll(matchResult -> {
            StringBuilder stringBuilder = new StringBuilder();
            String funcName = matcher.group(1);

            List<Object> argList = new ArrayList<>();

            // получение аргументов и их редактирование
            Object[] args = matcher.group(2).split(",");
            // Removes every single and double quote anywhere in an argument plus leading
            // whitespace; trailing whitespace is kept. An argument of  'abc' becomes abc.
            Object[] cleanedStringArgs = Arrays.stream(args)
                    .map(arg ->
                            arg.toString()
                                    .replaceAll("['\"]", "")
                                    .stripLeading())
                    .toArray();

            // для repeat третий аргумент берется целиком - всё, что после второй запятой
            if ("repeat".equalsIgnoreCase(funcName)) {

                // With fewer than three pieces neither count is added and the substring is empty,
                // so repeat gets one argument and returns empty, keeping the placeholder.
                // Otherwise the third argument is the raw trimmed text after the second comma,
                // quotes and inner commas intact, so JSON survives.
                if (args.length >= 3) {
                    argList.add(cleanedStringArgs[0]);
                    argList.add(cleanedStringArgs[1]);
                }
                String objectForRepeat = findSubstringAfterSecondComma(matcher.group(2));
                argList.add(objectForRepeat);
            } else {
                argList.addAll(Arrays.stream(cleanedStringArgs).toList());
            }

            Object[] argsForFunction = argList.toArray();
            // An unknown function name leaves stringBuilder empty, so the placeholder is replaced
            // with an empty string and disappears from the body.
            Function<Object[], String> funcMethod = functionMap.get(funcName);

            if (funcMethod != null) {
                String retVal = funcMethod.apply(argsForFunction);

                if (retVal.isEmpty()) {
                    // возвращаем как есть, если формат, пусть и соответствует паттерну
                    // но не является таковым для функции
                    stringBuilder.append(matcher.group(0));
                } else {
                    stringBuilder.append(retVal);
                }
            }
            // quoteReplacement makes any $ or backslash in a generated value literal, since
            // replaceAll would otherwise read them as group references or escapes.
            return Matcher.quoteReplacement(stringBuilder.toString());
        });
        Matcher jsonMatcher = JsonUtil.JSON_STRING_PATTERN.matcher(body);
        return jsonMatcher.replaceAll("$1");
    }

    /**
     * Строит условие проверки параметра на наличие значения: param.get('name') != null
     */
    @Override
    public String buildNotNullParamString(String param, String name) {
        return param + String.format(".get('%s') != null", name);
    }

    @Override
    public String escapeParam(String param) {
        return escapeParamBuilder(param).toString();
    }

    /**
     * Wraps the text in single quotes without escaping quotes inside it; replaceFuncs strips all
     * quotes again when parsing.
     */
    private StringBuilder escapeParamBuilder(String param) {
        return new StringBuilder().append("'")
                .append(param)
                .append("'");
    }

    @Override
    public String buildRandGuidFunction() {
        return getFunction("rand_guid", false);
    }

    /**
     * Only the regex is quoted, giving text such as func.rand_str(5,7,'[a-z]').
     */
    @Override
    public String buildRandStringFunction(Integer minLength, Integer maxLength, String symbolsRegEx) {
        return getFunction("rand_str", false,
                minLength.toString(),
                maxLength.toString(),
                escapeParam(symbolsRegEx));
    }

    /**
     * Every string is quoted: buildConcatFunction("a", "b") gives func.concat('a','b').
     */
    @Override
    public String buildConcatFunction(String... strings) {
        return getFunction("concat", true, strings);
    }

    @Override
    public String buildConcatFunction(Collection<String> strings) {
        return buildConcatFunction(strings.toArray(String[]::new));
    }

    @Override
    public String buildDictFunction(String dictionaryName) {
        return getFunction("dict", true, dictionaryName);
    }

    @Override
    public String buildRandIntFunction(Integer min, Integer max) {
        return getRandomBetweenFunction("rand_int", false,
                min.toString(), max.toString());
    }

    /**
     * Double.toString gives values such as 1.5, which randFloat parses back with Float.parseFloat,
     * so precision beyond float range is lost.
     */
    @Override
    public String buildRandFloatFunction(Double min, Double max) {
        return getRandomBetweenFunction("rand_float", false,
                min.toString(), max.toString());
    }

    @Override
    public String buildRandDateFunction(LocalDate dateMin, LocalDate dateMax) {
        return getRandomBetweenFunction("rand_date", true,
                dateMin.format(FunctionConstants.DATE_FORMATTER), dateMax.format(FunctionConstants.DATE_FORMATTER));
    }

    /**
     * Both bounds are placed in the system default zone before formatting, so the emitted text
     * carries that zone.
     */
    @Override
    public String buildRandDateTimeFunction(LocalDateTime dateTimeMin, LocalDateTime dateTimeMax) {
        return getRandomBetweenFunction("rand_datetime", true,
                dateTimeMin.atZone(ZoneId.systemDefault()).format(FunctionConstants.DATE_TIME_FORMATTER),
                dateTimeMax.atZone(ZoneId.systemDefault()).format(FunctionConstants.DATE_TIME_FORMATTER));
    }

    private String getRandomBetweenFunction(String function, boolean isNeedEscape, String first, String second) {
        return getFunction(function, isNeedEscape, first, second);
    }

    @Override
    public String buildChoiceFunction(Object... objectsToChoose) {
        return getFunction("choice", true,
                Arrays.stream(objectsToChoose)
                        .map(Object::toString)
                        .toArray(String[]::new));
    }

    @Override
    public String buildChoiceFunction(Collection<?> objectsToChoose) {
        return buildChoiceFunction(objectsToChoose.toArray());
    }

    /**
     * The repeated text is not quoted, so JSON keeps its quotes; replaceFuncs takes everything
     * after the second comma as this argument.
     */
    @Override
    public String buildRepeatFunction(Integer minCount, Integer maxCount, String objectForRepeat) {
        return getFunction("repeat", false,
                minCount.toString(),
                maxCount.toString(),
                objectForRepeat);
    }

    private String getFunction(String function, boolean isNeedEscape, String... params) {
        return functionBuilder(function, isNeedEscape, params).toString();
    }

    private StringBuilder functionBuilder(String function, boolean isNeedEscape, String... params) {
        return new StringBuilder().append("func.")
                .append(function)
                .append("(")
                .append(paramsBuilder(isNeedEscape, params))
                .append(")");
    }

    /**
     * Joins params with commas, quoting each one when isNeedEscape is set: "1" and "2" with
     * escaping give '1','2'. The separator is added only when the builder is non-empty, so without
     * escaping an empty first param leaves no leading comma for the next one. The combiner merges
     * partial builders the same way for parallel streams.
     */
    private StringBuilder paramsBuilder(boolean isNeedEscape, String... params) {
        return Arrays.stream(params)
                .collect(Collector.of(
                        StringBuilder::new, (sb, str) -> {
                            if (sb.isEmpty()) {
                                sb.append(isNeedEscape ? escapeParamBuilder(str) : str);
                            } else {
                                sb.append(",")
                                        .append(isNeedEscape ? escapeParamBuilder(str) : str);
                            }
                        }, (sb1, sb2) -> {
                            if (sb1.isEmpty()) {
                                return sb2;
                            } else if (sb2.isEmpty()) {
                                return sb1;
                            }
                            return sb1.append(",").append(sb2);
                        }, Collector.Characteristics.IDENTITY_FINISH
                        )
                );
    }

    /**
     * Метод для поиска подстроки, расположенной после второй запятой
     * в переданной строке input.
     *
     * @param input исходная строка, в которой происходит поиск
     * @return подстрока, расположенная после второй запятой в строке input
     * или пустая строка, если вторая запятая не найдена, input пустой или input == null
     */
    private static String findSubstringAfterSecondComma(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }

        int firstCommaIndex = input.indexOf(",");

        if (firstCommaIndex == -1) {
            return "";
        }

        int secondCommaIndex = input.indexOf(",", firstCommaIndex + 1);

        if (secondCommaIndex == -1) {
            return "";
        }

        // Everything after the second comma is kept, including later commas: 5, 7, {"a":1,"b":2}
        // gives {"a":1,"b":2}.
        return input.substring(secondCommaIndex + 1).trim();
    }
}
