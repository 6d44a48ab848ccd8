/*
 * Loads a word list from a stream into memory on the first getInstance call, then answers prefix
 * lookups by scanning the whole list.
 */
package com.pelvebex.urdu.keyboard.Modelsq;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The suggestion dictionary: a word list, one word a line, read once.
 */
public class Jazi_DictionaryModels {
    private static Jazi_DictionaryModels instance;
    private final List<String> words = new ArrayList<>();

    /**
     * Lines are trimmed, blank ones are skipped and duplicates are kept. The stream is closed
     * here, and on an IOException the words read so far stay.
     */
    private Jazi_DictionaryModels(InputStream in) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    words.add(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's stream is read; streams passed to later calls are ignored and left
     * open.
     */
    public static synchronized Jazi_DictionaryModels getInstance(InputStream in) {
        if (instance == null) {
            instance = new Jazi_DictionaryModels(in);
        }
        return instance;
    }

    /**
     * The words that start with prefix, in the list's order, as a new list.
     */
    public List<String> complete(String prefix) {
        List<String> result = new ArrayList<>();
        for (String word : words) {
            // An empty prefix matches every word.
            if (word.startsWith(prefix)) {
                result.add(word);
            }
        }
        return result;
    }
}
