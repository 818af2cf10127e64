/*
 * Gson model for one instructions resource that keeps only the "compiled_body" value. Any other
 * keys of that JSON object are dropped when Gson parses it.
 */
package com.daldarix.playerapp.models.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.daldarix.playerapp.utils.BuildString;

/**
 * One instructions resource of a micro task. The compiled body is ready-to-show html.
 */
public class MissionInstructionResourceEntity {

    /**
     * Stays null when the reply has no "compiled_body" key.
     */
    @SerializedName("compiled_body")
    @Expose
    private String compiledBody;

    public String getCompiledBody() {
        return compiledBody;
    }

    public void setCompiledBody(String compiledBody) {
        this.compiledBody = compiledBody;
    }

    @Override
    public String toString() {
        return BuildString.init("MissionInstructionResourceEntity{")
            .append("compiledBody=").append(compiledBody)
            .append('}').get();
    }
}
