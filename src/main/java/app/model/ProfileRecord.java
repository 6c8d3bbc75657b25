/*
 * Carries a person's contact details, a photo string, a count and a token, and separately the
 * fields of one quiz choice. No field is annotated, so JSON would match them by field name.
 */
package app.model;

public class ProfileRecord {
	public String name;
	public String email;
	public String phone;
	public String address;
	public String city;
	public String state;
	public String country;
	public String zip;
	public String photo;
	/**
	 * count is a primitive int, so it reads 0 until it is set.
	 */
	public int count;
	public String token;

	public String getCountry() {
		return country;
	}

	public String getAddress() {
		return address;
	}

	public int getCount() {
		return count;
	}

	public String getEmail() {
		return email;
	}

	public String getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}

	public String getPhone() {
		return phone;
	}

	public String getZip() {
		return zip;
	}

	public String getCity() {
		return city;
	}

	/**
	 * A quiz choice: its id, text, whether it is correct, its feedback, images and drag group.
	 */
	public String choiceId;
	public String choiceAnswer;
	public String choiceQuestion;
	public String correctAnswer;
	public String choiceAnswerFeedback;
	public String answerImageString;
	public String feedbackImageString;
	public String answerSizes;
	public String feedbackSizes;
	public String sizesStringAnswer;
	public String sizesStringFeedback;
	/**
	 * dragGroup is also an int and reads 0 until it is set.
	 */
	public int dragGroup;
}
