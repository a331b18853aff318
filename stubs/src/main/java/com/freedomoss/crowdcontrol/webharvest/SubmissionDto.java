/*
 * Replacement for the web harvest DTO SubmissionDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * A submission of a hit.
 */
public class SubmissionDto {

    private long awsHitId;
    private AwsHitDto awsHit;

    public void setAwsHitId(long awsHitId) {
        this.awsHitId = awsHitId;
    }

    public AwsHitDto getAwsHit() {
        return awsHit;
    }

    public void setAwsHit(AwsHitDto awsHit) {
        this.awsHit = awsHit;
    }
}
