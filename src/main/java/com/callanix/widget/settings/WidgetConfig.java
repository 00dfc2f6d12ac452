/*
 * Groups a widget's settings into text style, metrics, bounds, frame, layout and count objects,
 * each created along with the config, plus a ClockData that stays null until assigned. The parts
 * are non-static inner classes, so each one can be created only through an enclosing WidgetConfig
 * instance. They hold plain fields with setters and no validation.
 */
package com.callanix.widget.settings;

public class WidgetConfig {

    public TextStyle textStyle = new TextStyle();
    public Metrics metrics = new Metrics();
    public Bounds bounds = new Bounds();
    public Frame frame = new Frame();
    public Layout layout = new Layout();
    public Count count = new Count();
    public ClockData clockData;

    public class TextStyle {

        private int weight;
        /**
         * Strings start empty rather than null, so getText and getFormat never return null unless
         * null is set. Weight and font name have setters only.
         */
        private String fontName = "";
        private String text = "";
        private String format = "";
        private float  letterSpacing;
        private float  lineHeight;


        public TextStyle() {
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setFontName(String fontName) {
            this.fontName = fontName;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public float getLetterSpacing() {
            return letterSpacing;
        }

        public void setLetterSpacing(float letterSpacing) {
            this.letterSpacing = letterSpacing;
        }

        public float getLineHeight() {
            return lineHeight;
        }

        public void setLineHeight(float lineHeight) {
            this.lineHeight = lineHeight;
        }
    }

    public class Metrics {
        private float spacing;
        /**
         * Padding and margin can be set but not read in this class; only spacing has a getter.
         */
        private float padding;
        private float margin;

        public Metrics() {

        }

        public float getSpacing() {
            return spacing;
        }

        public void setSpacing(float spacing) {
            this.spacing = spacing;
        }

        public void setPadding(float padding) {
            this.padding = padding;
        }

        public void setMargin(float margin) {
            this.margin = margin;
        }
    }

    public class Bounds {
        private float width;
        /**
         * Height has a setter but no getter.
         */
        private float height;

        public Bounds() {
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }

    /**
     * Frame and Layout declare no members.
     */
    public class Frame {

    }

    public class Layout {

    }

    public class Count {
        private int value;

        public Count() {

        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;

        }
    }
}
