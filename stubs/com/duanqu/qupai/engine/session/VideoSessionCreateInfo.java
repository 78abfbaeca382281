// Stand-in for the Qupai video capture SDK (a camera device; not served by any registry): recording session settings (not kept).
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    public static class Builder {
        public Builder setWaterMarkPath(String path) {
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            return this;
        }

        public Builder setCameraFacing(int facing) {
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions options) {
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo();
        }
    }
}
