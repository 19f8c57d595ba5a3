package com.lx.yundong.common;

/**
 * EventBus message: a type number and an optional keyword (a state, a city name, a merchant name).
 */
public class MessageEvent {

    private final int messageType;
    /**
     * May be null; MessageActivity posts type 10 with no keyword.
     */
    private final String keyWord;

    public MessageEvent(int messageType, String keyWord) {
        this.messageType = messageType;
        this.keyWord = keyWord;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
