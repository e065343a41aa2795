/*
 * A plain mutable holder of seven string properties, each read and written only through its own
 * getter and setter, with no validation, defaults or derived values, so every field is null until
 * set; it extends BaseBean and adds no behaviour of its own.
 */
package com.example.threelibrary.model;

import com.jgl.baselibrary.model.BaseBean;

public class AliOssBean extends BaseBean{

    /**
     * Field names mix capitalised and snake_case spellings, so renaming one changes it for any
     * code that reads fields by name.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Expiration is kept as a raw string; nothing here parses or checks it.
     */
    private String Expiration;
    private String endpoint;
    private String bucket;
    private String SecurityToken;
    private String object_key;

    public String getObject_key() {
        return object_key;
    }

    public void setObject_key(String object_key) {
        this.object_key = object_key;
    }

    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    /**
     * The parameter is spelled securityToken, so the plain assignment reaches the capitalised
     * field without needing this.
     */
    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }



    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
        this.AccessKeyId = AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
        this.AccessKeySecret = AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String Expiration) {
        this.Expiration = Expiration;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }
}
