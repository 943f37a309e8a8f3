/*
 * Pairs a VerifyServiceOtpDetails body with a genStatusModel status, both private and reached
 * through plain getters and setters.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class VerifyServiceOtpModel{
	private VerifyServiceOtpDetails body;
	private genStatusModel status;

	public genStatusModel getStatus() {
		return status;
	}

	public void setStatus(genStatusModel status) {
		this.status = status;
	}

	public VerifyServiceOtpDetails getBody() {
		return body;
	}

	public void setBody(VerifyServiceOtpDetails body) {
		this.body = body;
	}
}
