/*
 * Pairs a genStatusModel status with an uploadDocRefDetails body, each held privately and reached
 * only through its getter and setter.
 */
package com.fenvatix.bbnladmin.fofiservices.model;

public class UploadKYCDocumentResponseModel {
	
	private genStatusModel status;

	private uploadDocRefDetails body;

	public genStatusModel getStatus() {
		return status;
	}

	public void setStatus(genStatusModel status) {
		this.status = status;
	}

	public uploadDocRefDetails getBody() {
		return body;
	}

	public void setBody(uploadDocRefDetails body) {
		this.body = body;
	}

}
