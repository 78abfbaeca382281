// Stand-in for the Qupai video capture SDK (a camera device; not served by any registry): thumbnail settings (not kept).
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    public static class Builder {
        public Builder setCount(int count) {
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions();
        }
    }
}
