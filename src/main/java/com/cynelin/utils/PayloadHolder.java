/*
 * Mutable holder of nine public string fields, each with a plain getter and setter; nothing is
 * validated, defaulted or copied, so every value starts null and reads return exactly what was
 * last set.
 */
package com.cynelin.utils;

public class PayloadHolder
{
    /**
     * The fields are public, so callers may skip the accessors; both ways read and write the same
     * storage.
     */
    public String title;
    public String linkUrl;
    public String imageUrl;
    public String label;
    public String subtitle;
    public String footer;
    public String scheme;
    public String description;
    public String note;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getLabel() {return label; }

    public void setLabel(String label) { this.label = label; }

    public String getSubtitle() {return subtitle; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public String getFooter() { return footer; }

    public void setFooter(String footer) { this.footer = footer; }

    /**
     * getCode and setCode read and write the scheme field; no field named code exists.
     */
    public String getCode() { return scheme; }

    public void setCode(String scheme) { this.scheme = scheme; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getNote()  { return note; }

    public void setNote(String note) { this.note = note; }
}
