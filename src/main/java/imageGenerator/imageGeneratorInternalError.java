/*
 * Internal-error message with two templates; setCode picks one and fills its single argument with
 * "-1".
 */
package imageGenerator;

// Internal error: limits reached or unsupported feature
public final class imageGeneratorInternalError extends imageGeneratorMessage {

	private static String[] messages;

	static {
		messages = new String[] { "Internal limits reached (\\0).", "Unsupported feature (\\0).", };
	}

	/**
	 * Returns this for chaining; the id is not checked, and only 0 and 1 have templates.
	 */
	public final imageGeneratorInternalError setCode(int messageId) {
		this.messageIndex = messageId;
		this.arguments = new String[] { "-1" };
		return this;
	}

	@Override
	public final String[] getMessageTemplates() {
		return messages;
	}
}
