/*
 * Maps smart-section kinds to integer codes 0 to 3 and back.
 */
package jp.co.sydatra.base.ebook.task;

public enum SmartSectionType {
	SMART_TITLE_SECTION(0),
	SMART_REGIST_SECTION(1),
	SMART_READING_SECTION(2),
	SMART_AUTHOR_SECTION(3);

	public int value;

	private SmartSectionType(int v) {
		this.value = v;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * Does a linear scan: 2 yields SMART_READING_SECTION, while an unmatched code such as 9 falls
	 * back to SMART_TITLE_SECTION.
	 */
	public static SmartSectionType fromValue(int v) {
		for (int i = 0; i < SmartSectionType.values().length; i++) {
			if (SmartSectionType.values()[i].getValue() == v) {
				return SmartSectionType.values()[i];
			}
		}

		return SMART_TITLE_SECTION;
	}
}
