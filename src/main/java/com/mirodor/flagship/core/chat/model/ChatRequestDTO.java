package com.mirodor.flagship.core.chat.model;

/** Body of the chat token request: the platform the chat runs on. */
public final class ChatRequestDTO {
    private final String platform;

    public ChatRequestDTO(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }
}
