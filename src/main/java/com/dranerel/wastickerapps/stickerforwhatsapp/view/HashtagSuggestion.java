package com.dranerel.wastickerapps.stickerforwhatsapp.view;

/**
 * One hashtag offered while typing: the tag without its '#' and the number of posts using it.
 */
public class HashtagSuggestion {
    private final String key;
    private final int count;

    /**
     * The key is held without '#'. The typed '#' stays in the text, so picking a suggestion does
     * not double the sign.
     */
    public HashtagSuggestion(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public String getKey() {
        return key;
    }

    public int getCount() {
        return count;
    }

    /**
     * The text that replaces the typed word when the suggestion is picked.
     */
    @Override
    public String toString() {
        return key;
    }
}
