/*
 * Describes the latest app version per platform, with no reply code. The Android part has a
 * version string and a download URL, and the iOS part has only a build string. Either part may be
 * null until set.
 */
package com.valvatro.dexin.server.response;

public class VersionResponse {

    private AndroidBean android;
    private IosBean ios;

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    public IosBean getIos() {
        return ios;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    public static class AndroidBean {

        /**
         * version is held as a string, so comparing versions needs parsing; plain string order
         * puts "1.10" before "1.9".
         */
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class IosBean {

        private String build;

        public String getBuild() {
            return build;
        }

        public void setBuild(String build) {
            this.build = build;
        }
    }
}
