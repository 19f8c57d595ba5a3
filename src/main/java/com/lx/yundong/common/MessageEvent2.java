package com.lx.yundong.common;

/**
 * EventBus message for the video filters: a type number and three keywords (paid type,
 * difficulty, price).
 */
public class MessageEvent2 {

    /**
     * All four values are fixed at construction, so every subscriber of one event reads the same
     * filters.
     */
    private final int messageType;
    private final String keyWord1;
    private final String keyWord2;
    private final String keyWord3;

    /**
     * Any keyword may be null; nothing here checks it.
     */
    public MessageEvent2(int messageType, String keyWord1, String keyWord2, String keyWord3) {
        this.messageType = messageType;
        this.keyWord1 = keyWord1;
        this.keyWord2 = keyWord2;
        this.keyWord3 = keyWord3;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getKeyWord1() {
        return keyWord1;
    }

    public String getKeyWord2() {
        return keyWord2;
    }

    public String getKeyWord3() {
        return keyWord3;
    }
}
