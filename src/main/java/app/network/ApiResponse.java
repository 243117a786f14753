/*
 * Holds the code, message and note carried by API responses; all three start null, and ApiClient
 * checks the code and note against one fixed pair.
 */
package app.network;

public class ApiResponse {
    private String response_code = null;
    private String response_msg = null;
    private String response_note = null;

    public String getResponse_code() {
        return this.response_code;
    }

    public String getResponse_msg() {
        return this.response_msg;
    }

    public String getResponse_note() {
        return this.response_note;
    }

    public void setResponse_code(String response_code) {
        this.response_code = response_code;
    }

    public void setResponse_msg(String response_msg) {
        this.response_msg = response_msg;
    }

    public void setResponse_note(String response_note) {
        this.response_note = response_note;
    }
}
