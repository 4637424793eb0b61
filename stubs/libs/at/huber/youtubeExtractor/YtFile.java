// Stand-in for android-youtubeExtractor (at.huber.youtubeExtractor.YtFile; JitPack only, not served
// by the registry). Only the member the app calls.
package at.huber.youtubeExtractor;

/**
 * One stream of a YouTube video (keyed by itag in the SparseArray the extractor returns).
 */
public class YtFile {

    private final String url;

    public YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
