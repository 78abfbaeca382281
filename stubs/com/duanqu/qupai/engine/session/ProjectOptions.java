// Stand-in for the Qupai video capture SDK (a camera device; not served by any registry): video size, rate and length (not kept).
package com.duanqu.qupai.engine.session;

public class ProjectOptions {
    public static class Builder {
        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setVideoFrameRate(int fps) {
            return this;
        }

        public Builder setDurationRange(float minSeconds, float maxSeconds) {
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions();
        }
    }
}
