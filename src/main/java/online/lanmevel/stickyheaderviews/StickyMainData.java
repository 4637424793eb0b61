/*
 * Marker type with no methods, extended by the header data interface.
 */
package online.lanmevel.stickyheaderviews;

public interface StickyMainData {
}
