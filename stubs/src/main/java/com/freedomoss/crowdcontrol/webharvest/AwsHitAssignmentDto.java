/*
 * Replacement for the web harvest DTO AwsHitAssignmentDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

import java.util.Date;

/**
 * The assignment of a hit to a worker.
 */
public class AwsHitAssignmentDto {

    private String assignmentId;
    private AwsHitDto awsHit;
    private Date acceptTime;
    private Date submitTime;

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public void setAwsHit(AwsHitDto awsHit) {
        this.awsHit = awsHit;
    }

    public void setAcceptTime(Date acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }
}
