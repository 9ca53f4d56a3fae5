package com.calralor.javax.emulator.util;

/**
 * Общие утилиты
 */
public final class CommonUtil {

    /**
     * Приостанавливает текущий поток на заданную задержку
     *
     * @param delay задержка в миллисекундах, null или 0 - без задержки
     */
    public static void sleep(Long delay) {
        if (delay == null || delay <= 0) {
            return;
        }
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private CommonUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
