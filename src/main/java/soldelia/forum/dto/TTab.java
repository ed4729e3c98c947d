/*
 * Describes one tab by id, name, priority, position, display, start, end and style strings plus a
 * TContent body. The no-arg constructor sets the seven strings from id to end to empty strings but
 * leaves style and content null, so callers must treat those two as optional. The nine-argument
 * constructor assigns every field as given, with no checks, so nulls passed in stay null.
 */
package soldelia.forum.dto;

import java.io.Serializable;

public class TTab implements Serializable {

    private String display;
    private String end;
    private TContent content;
    private String id;
    private String name;
    private String position;
    private String priority;
    private String start;
    private String style;

    public TTab() {
        id = "";
        name = "";
        priority = "";
        position = "";
        display = "";
        start = "";
        end = "";
    }

    public TContent getContent() {
        return this.content;
    }

    public String getDisplay() {
        return this.display;
    }

    public String getEnd() {
        return this.end;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPosition() {
        return this.position;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getStart() {
        return this.start;
    }

    public String getStyle() {
        return this.style;
    }

    public void setContent(TContent content) {
        this.content = content;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Arguments run id, name, priority, position, display, start, end, content, style, which
     * differs from the field declaration order; swapping two adjacent strings, such as start and
     * end, still compiles.
     */
    public TTab(String id, String name, String priority, String position, String display, String start, String end, TContent content, String style) {
        this.id = id;
        this.name = name;
        this.priority = priority;
        this.position = position;
        this.display = display;
        this.start = start;
        this.end = end;
        this.content = content;
        this.style = style;
    }

}
