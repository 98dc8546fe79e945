package edu.valrivex.nkuadmissions.structures;

/**
 * A contact row. Every field starts empty rather than null, because the contact lists hide a
 * field when it is empty.
 */
public class Contact {
	private String name = "";
	private String title = "";
	private String email = "";
	private String phone = "";
	private String phone2 = "";

	public Contact(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone2() {
		return phone2;
	}

	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}
}
