package text;

import java.util.Arrays;

/**
 * Splits text lines into words.
 */
public final class Tokenizer {

    /**
     * Splits line at every whitespace character. Leading, trailing or repeated whitespace gives
     * empty strings, which skipEmpty drops: " it 's  ok" gives ["it", "'s", "ok"] with skipEmpty
     * and ["", "it", "'s", "", "ok"] without.
     */
    public static String[] tokenize(String line, boolean skipEmpty) {
        String[] words = line.split("\\s", -1);
        if (!skipEmpty) {
            return words;
        }
        return Arrays.stream(words).filter(word -> !word.isEmpty()).toArray(String[]::new);
    }
}
