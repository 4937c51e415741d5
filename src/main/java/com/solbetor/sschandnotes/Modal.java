package com.solbetor.sschandnotes;

/**
 * Value object for one chapter under a subject node. Firebase fills it through the no-arg
 * constructor, matching the keys name, no, page and link to property names.
 */
public class Modal {

    String name;
    String no;
    String page;
    String link;

    /**
     * Required by Firebase getValue(Modal.class) to create the object before setting its properties.
     */
    public Modal() {
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getPage() {
        return page;
    }

    public String getLink() {
        return link;
    }
}
