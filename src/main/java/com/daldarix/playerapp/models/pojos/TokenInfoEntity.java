/*
 * Wraps a single access-token entity under the token_info field, with a no-argument constructor,
 * one that sets the token directly, and a debug string.
 */
package com.daldarix.playerapp.models.pojos;

import com.daldarix.playerapp.utils.BuildString;

public class TokenInfoEntity {

    private AccessTokenEntity token_info;

    public TokenInfoEntity() {
    }

    public TokenInfoEntity(AccessTokenEntity token_info) {
        this.token_info = token_info;
    }

    public AccessTokenEntity getToken_info() {
        return token_info;
    }

    public void setToken_info(AccessTokenEntity token_info) {
        this.token_info = token_info;
    }

    @Override
    public String toString() {
        // The debug text nests the appended token entity inside braces.
        return BuildString.init("TokenInfoEntity{")
                .append("token_info=")
                .append(token_info)
                .append('}')
                .get();
    }
}
