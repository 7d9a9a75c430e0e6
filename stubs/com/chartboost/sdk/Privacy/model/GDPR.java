// Stand-in for Chartboost's GDPR consent: the standard "gdpr" with "1" behavioural, "0" not.
package com.chartboost.sdk.Privacy.model;

public class GDPR {
    public enum GDPR_CONSENT {
        NON_BEHAVIORAL("0"), BEHAVIORAL("1");

        private final String value;

        GDPR_CONSENT(String value) {
            this.value = value;
        }
    }

    private final GDPR_CONSENT consent;

    public GDPR(GDPR_CONSENT consent) {
        this.consent = consent;
    }

    public String getPrivacyStandard() {
        return "gdpr";
    }

    public String getConsent() {
        return consent.value;
    }
}
