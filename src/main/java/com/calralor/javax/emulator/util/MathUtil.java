/*
 * Picks an item at random using weights given as percentages, and checks that a list of integer
 * percentages adds up to 100. Both methods throw EmulatorException when the total is not 100.
 */
package com.calralor.javax.emulator.util;

import com.calralor.javax.emulator.dto.PercentageItem;
import com.calralor.javax.emulator.exception.EmulatorException;

import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import org.springframework.data.util.Pair;

public final class MathUtil {

    static final Random RANDOM = new Random();

    public static <T> T getItemByPercentage(List<Pair<Double, T>> rates) {
        // Keys are running totals, so each item owns the range from the previous total up to its
        // own key. For rates 30 and 70 the keys are 30.0 and 100.0. Zero or negative rates are
        // skipped and can never be picked.
        NavigableMap<Double, T> distribution = new TreeMap<>();
        var sum = new AtomicReference<>(0.0);
        rates.forEach(pair -> {
            if (pair.getFirst() > 0) {
                sum.updateAndGet(v -> v + pair.getFirst());
                distribution.put(sum.get(), pair.getSecond());
            }
        });

        if (sum.get() != 100.0) {
            throw new EmulatorException("Сумма процентов для срабатывания сценариев не равна 100.0!");
        }
        // The draw lies in [0, 100). higherEntry takes the first key strictly above it, so a draw
        // of 45.2, or exactly 30.0, both pick the item keyed 100.0.
        var entry = distribution.higherEntry(RANDOM.nextDouble(sum.get()));

        return entry.getValue();
    }

    /**
     * Проверяет, что сумма процентов элементов равна 100
     *
     * @param percentageItems элементы с процентами срабатывания
     */
    public static void checkPercentageSum(List<PercentageItem> percentageItems) {
        Integer percentageSum = percentageItems.stream()
                .map(PercentageItem::getPercentage)
                .reduce(0, Integer::sum);
        if (percentageSum != 100) {
            throw new EmulatorException("Сумма вероятностей срабатывания сценариев не равна 100!");
        }
    }

    /**
     * Приватный конструктор для предотвращения создания экземпляров класса.
     */
    private MathUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
