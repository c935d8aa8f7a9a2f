/*
 * Callbacks for the privacy dialog: agreed, disagreed, or shown.
 */
package com.mellanex.popstar.ui;

/** What the privacy dialog reports of the player's choice. */
public interface ZplayPrivacyPolicyCallback {
	void userAgreesToPrivacyPolicy();

	void userDisagreesWithPrivacyPolicy();

	void privacyPolicyShown();
}
