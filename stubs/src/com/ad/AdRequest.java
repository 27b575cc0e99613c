/*
 * Stand-in for the ad SDK's (com.ad) request: the slot and options the app asks for, built by
 * AdRequest.Builder. The stand-in loader only reads the slot id.
 */
package com.ad;

public class AdRequest {
    private final String slotId;

    private AdRequest(Builder builder) {
        slotId = builder.slotId;
    }

    public String getSlotId() {
        return slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageSize(int width, int height) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public Builder setAdType(int adType) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
