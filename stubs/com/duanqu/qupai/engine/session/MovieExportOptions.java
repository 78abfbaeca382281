// Stand-in for the Qupai video capture SDK (a camera device; not served by any registry): video encoding settings (not kept).
package com.duanqu.qupai.engine.session;

public class MovieExportOptions {
    public static class Builder {
        public Builder setVideoBitrate(int bitsPerSecond) {
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions();
        }
    }
}
