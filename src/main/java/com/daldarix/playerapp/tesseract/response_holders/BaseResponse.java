package com.daldarix.playerapp.tesseract.response_holders;

/**
 * A v2 answer as it is sent: {"type": "choice"|"text", "data": {"value": ...}}.
 */
public class BaseResponse {
    private String type;
    private DataObject data;

    public BaseResponse(String type) {
        this.type = type;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public static class DataObject {
        private String value;

        public DataObject(String value) {
            this.value = value;
        }
    }
}
