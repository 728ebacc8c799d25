package com.privavan.Vidzo.Model;

/**
 * One video of the page: its id (the thumbnail URL once parsed), its source and its description.
 */
public class FacebookParse {
    private String id;
    /**
     * The address the player streams and that Download passes to DownloadService as its "url"
     * extra.
     */
    private String source;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
