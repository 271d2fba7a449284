// Stand-in for the OneWay ad SDK's error kinds.
package mobi.oneway.export.enums;

public enum OnewaySdkError {
    /** No ad could be shown for the placement. */
    SHOW_ERROR
}
