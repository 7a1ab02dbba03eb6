package com.rentenix.shopsave.activities;

/**
 * Shows the privacy policy, an HTML text fetched by POST, as the contact page shows its text.
 */
public class Privancy_policy_Activity extends ContactUsActivity {
    @Override
    String page() {
        return "privacypolicy";
    }

    @Override
    String title() {
        return "Privacy Policy";
    }
}
