package com.dranerel.wastickerapps.stickerforwhatsapp.view;

/**
 * One user offered while typing a mention: the user name without its '@', the full name and the
 * profile photo url.
 */
public class MentionSuggestion {
    private final String userName;
    private final String fullName;
    private final String photo;

    /**
     * userName is held without '@'. The typed '@' stays in the text, so picking a suggestion does
     * not double the sign.
     */
    public MentionSuggestion(String userName, String fullName, String photo) {
        this.userName = userName;
        this.fullName = fullName;
        this.photo = photo;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The text that replaces the typed word when the suggestion is picked.
     */
    @Override
    public String toString() {
        return userName;
    }
}
