package online.lanmevel.models;

import java.io.Serializable;

/**
 * Describes one downloadable video file: title, dimensions, links and size. It is Serializable so
 * it can be stored in an Intent or Bundle.
 */
public class VimeoVideoDownloadSizeModel implements Serializable {

    public String title;
    public String dimensions;
    public String links;
    /**
     * A long rather than an int, so sizes above about 2.1 billion still fit.
     */
    public long sizes;
    public String getDimensions() {
        return dimensions;
    }

    public String getLinks() {
        return links;
    }

    public long getSizes() {
        return sizes;
    }

    public String getTitle() {
        return title;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setSizes(long sizes) {
        this.sizes = sizes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
