/*
 * Replacement for the web harvest DTO RunDto, which no registry serves: it carries values only.
 */
package com.freedomoss.crowdcontrol.webharvest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A run of a campaign, with its parameters (several values per name) and custom attributes.
 */
public class RunDto {

    private long runId;
    private int submissionSize;
    private String rootRunUuid;
    private final Map<String, List<String>> parameterValues = new LinkedHashMap<>();
    private Map<String, String> customAttrMap;

    public void setRunId(long runId) {
        this.runId = runId;
    }

    public void setSubmissionSize(int submissionSize) {
        this.submissionSize = submissionSize;
    }

    public void setRootRunUuid(String rootRunUuid) {
        this.rootRunUuid = rootRunUuid;
    }

    public void addParameterValue(String name, String value) {
        parameterValues.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
    }

    public void setCustomAttrMap(Map<String, String> customAttrMap) {
        this.customAttrMap = customAttrMap;
    }
}
