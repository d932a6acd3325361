/* Stand-in for the NBZxing scanner library (com.ailiwean, not served by the registry): how often frames are decoded. */
package com.ailiwean.core.zxing;

public enum ScanTypeConfig {
    /** Every preview frame is decoded. */
    HIGH_FREQUENCY
}
