/*
 * Replacement for the web harvest DTO AwsHitDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * A hit, the unit of work a task answers.
 */
public class AwsHitDto {

    private int processingAttempts;

    public void setProcessingAttempts(int processingAttempts) {
        this.processingAttempts = processingAttempts;
    }
}
