/*
 * Replacement for the web harvest DTO CampaignDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

/**
 * The campaign a task belongs to, with the bot's config as its machine config.
 */
public class CampaignDto {

    private long campaignId;
    private boolean newWorkflow;
    private boolean machine;
    private String title;
    private SourceDto source;
    private String machineConfig;

    public void setCampaignId(long campaignId) {
        this.campaignId = campaignId;
    }

    public void setNewWorkflow(boolean newWorkflow) {
        this.newWorkflow = newWorkflow;
    }

    public void setMachine(boolean machine) {
        this.machine = machine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSource(SourceDto source) {
        this.source = source;
    }

    public void setMachineConfig(String machineConfig) {
        this.machineConfig = machineConfig;
    }
}
