/*
 * Stand-in for GalleryFinal's FunctionConfig (cn.finalteam.galleryfinal): whether taking a photo is
 * allowed.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {
    private final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        this.enableCamera = builder.enableCamera;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public static class Builder {
        private boolean enableCamera;

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
