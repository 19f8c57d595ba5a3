// Stand-in for the yzq zxinglibrary (com.yzq.zxinglibrary.common.Constant): the intent keys the
// app uses as literals.
package com.yzq.zxinglibrary.common;

/**
 * Extra names of the scan screen.
 */
public class Constant {
    /** The ZxingConfig handed to CaptureActivity. */
    public static final String INTENT_ZXING_CONFIG = "zxingConfig";
    /** The scanned text in the result. */
    public static final String CODED_CONTENT = "codedContent";
}
