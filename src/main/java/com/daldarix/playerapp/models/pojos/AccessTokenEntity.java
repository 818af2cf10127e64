package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * The Facebook access token sent inside TokenInfoEntity as token_info.
 */
public class AccessTokenEntity {

    /**
     * Sent as given, so a null token is serialized as an empty token_info object.
     */
    @SerializedName("access_token")
    @Expose
    private String accessToken;

    public AccessTokenEntity() {
    }

    public AccessTokenEntity(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // Only the length is printed, so the token itself never reaches the log.
        return BuildString.init("AccessTokenEntity{")
                .append("accessToken length=")
                .append(accessToken != null ? String.valueOf(accessToken.length()) : "null")
                .append('}')
                .get();
    }
}
