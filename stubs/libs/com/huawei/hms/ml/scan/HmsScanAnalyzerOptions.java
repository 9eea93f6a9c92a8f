// Stand-in for HMS Scan Kit's HmsScanAnalyzerOptions: the code formats (mode, 0 = all) and the scan view type.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int mode;
    public final int viewType;

    private HmsScanAnalyzerOptions(int mode, int viewType) {
        this.mode = mode;
        this.viewType = viewType;
    }

    public static class Creator {
        private int viewType;

        public Creator setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(0, viewType);
        }
    }
}
