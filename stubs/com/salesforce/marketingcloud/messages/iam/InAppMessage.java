// Stand-in for com.salesforce.marketingcloud.messages.iam.InAppMessage (Salesforce Marketing Cloud SDK): an
// in-app message; the stand-in carries its id and title, and the TextField type with its Size and
// Alignment values.
package com.salesforce.marketingcloud.messages.iam;

public class InAppMessage {
    public enum Size {
        s, m, l
    }

    public enum Alignment {
        beginning, end, center
    }

    public static class TextField {
        private final String text;
        private final Size fontSize;
        private final String fontColor;
        private final Alignment alignment;

        public TextField(String text, Size fontSize, String fontColor, Alignment alignment) {
            this.text = text;
            this.fontSize = fontSize;
            this.fontColor = fontColor;
            this.alignment = alignment;
        }

        public String text() {
            return text;
        }

        public Size fontSize() {
            return fontSize;
        }

        public String fontColor() {
            return fontColor;
        }

        public Alignment alignment() {
            return alignment;
        }
    }

    private final String id;
    private final TextField title;

    /** Stand-in only: the SDK builds messages from what the server sends. */
    public InAppMessage(String id, TextField title) {
        this.id = id;
        this.title = title;
    }

    public String id() {
        return id;
    }

    public TextField title() {
        return title;
    }
}
