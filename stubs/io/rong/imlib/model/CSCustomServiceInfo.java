// Stand-in for the IM SDK (io.rong.*): the visitor details handed to a customer-service chat.
package io.rong.imlib.model;

/**
 * This stub keeps only province and city; the SDK's class carries many more visitor fields.
 */
public class CSCustomServiceInfo {

    private String province;
    private String city;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public static class Builder {
        private String province;
        private String city;

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public CSCustomServiceInfo build() {
            CSCustomServiceInfo info = new CSCustomServiceInfo();
            info.province = province;
            info.city = city;
            return info;
        }
    }
}
