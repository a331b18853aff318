/*
 * Replacement for the utility library's S3ContextKeyDTO, which no registry serves: it carries values only.
 */
package com.dorsadex.utils.client;

/**
 * Endpoint and keys of one S3 key group.
 */
public class S3ContextKeyDTO {

    private final String url;
    private final String accessKey;
    private final String secretKey;

    public S3ContextKeyDTO(String url, String accessKey, String secretKey) {
        this.url = url;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
    }
}
