package com.dorsadex.studio.bot.model;

/**
 * Ports of the RPA bot relay and agent.
 */
public class RpaSettings {

    /**
     * Getters only; both ports are 0 unless set from outside.
     */
    private int botRelayPort;
    private int botAgentPort;

    public int getBotRelayPort() {
        return botRelayPort;
    }

    public int getBotAgentPort() {
        return botAgentPort;
    }
}
