package com.dorsadex.studio.bot.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * S3 endpoint and keys; the keys map holds entries such as "s3/keys/bucket/access-key".
 */
public class S3Settings {

    private String endpointUrl;
    /**
     * Access and secret key have getters only.
     */
    private String accessKey;
    private String secretKey;
    /**
     * Keeps insertion order and is filled through the getter.
     */
    private final Map<String, String> keysMap = new LinkedHashMap<>();

    public String getEndpointUrl() {
        return endpointUrl;
    }

    public void setEndpointUrl(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public Map<String, String> getKeysMap() {
        return keysMap;
    }
}
