/*
 * Replacement for the web harvest DTO WebHarvestTaskItem, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * One task item: campaign, run and submission.
 */
public class WebHarvestTaskItem {

    private CampaignDto campaignDto;
    private RunDto run;
    private SubmissionDto submission;

    public void setCampaignDto(CampaignDto campaignDto) {
        this.campaignDto = campaignDto;
    }

    public void setRun(RunDto run) {
        this.run = run;
    }

    public void setSubmission(SubmissionDto submission) {
        this.submission = submission;
    }
}
