// Stand-in for the maker's device library (receipt text block), written for this project: only the members the app calls.
package com.melvevo.device.printer;

/**
 * A block of receipt text and how it is aligned on the paper.
 */
public class PrintTicketLine {

    public enum TextAlignment {
        LEFT, CENTER, RIGHT
    }

    private final String text;
    private TextAlignment alignment = TextAlignment.LEFT;

    public PrintTicketLine(String text) {
        this.text = text == null ? "" : text;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    public String getText() {
        return text;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }
}
